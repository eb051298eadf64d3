/*
 * Adds nothing to its parent; it only gives this reply its own type.
 */
package com.brisalin.cinemarkecuador.net.responses;

public class CreateUserResponse extends BaseResponseVista {
}
