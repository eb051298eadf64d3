package com.brisalin.cinemarkecuador.domain;

/**
 * The older name of a film of the billboard; it is the same data as {@link FilmByCity}.
 */
public class Film extends FilmByCity {
}
