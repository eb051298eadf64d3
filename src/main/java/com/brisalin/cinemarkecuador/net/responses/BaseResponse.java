/*
 * Empty abstract supertype that lets several response classes share one type without adding
 * fields.
 */
package com.brisalin.cinemarkecuador.net.responses;

public abstract class BaseResponse {
}
