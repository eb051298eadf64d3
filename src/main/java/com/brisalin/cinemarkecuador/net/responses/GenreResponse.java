/*
 * Maps a reply whose value key holds a list of Genre objects; the list is null when the key is
 * absent.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.brisalin.cinemarkecuador.domain.Genre;

import java.util.ArrayList;

public class GenreResponse {
    private ArrayList<Genre> value;

    public GenreResponse() {}

    public ArrayList<Genre> getValue() {
        return value;
    }

    public void setValue(ArrayList<Genre> value) {
        this.value = value;
    }
}
