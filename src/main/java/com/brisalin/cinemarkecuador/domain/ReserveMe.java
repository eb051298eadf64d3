package com.brisalin.cinemarkecuador.domain;

/**
 * A reservation of the user, carried by Event.UpdateNumberReserve, which only counts them.
 */
public class ReserveMe {
}
