package com.brisalin.cinemarkecuador.domain;

/**
 * Element of the "posts" list of GetTariffResponse. No code reads its content.
 */
public class TheaterTariff {
}
