/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.brisalin.cinemarkecuador.domain;

public class TransactionData {
}
