/*
 * Maps a reply whose value key holds FilmByCity entries. The field is package-private, so classes
 * in this package may read it directly.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.brisalin.cinemarkecuador.domain.FilmByCity;

import java.util.ArrayList;

public class GetFilmsByCityResponse {
    ArrayList<FilmByCity> value;

    public ArrayList<FilmByCity> getValue() {
        return value;
    }

    public void setValue(ArrayList<FilmByCity> value) {
        this.value = value;
    }
}
