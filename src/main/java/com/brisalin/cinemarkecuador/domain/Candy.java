package com.brisalin.cinemarkecuador.domain;

/**
 * A snack of the purchase, listed under "candy_products" in the purchase e-mail report.
 */
public class Candy {
}
