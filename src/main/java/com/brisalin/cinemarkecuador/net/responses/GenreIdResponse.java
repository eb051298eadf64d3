/*
 * Maps a reply whose value key holds a list of objects that each carry a single GenreId string.
 */
package com.brisalin.cinemarkecuador.net.responses;

import java.util.ArrayList;

public class GenreIdResponse {

    private ArrayList<GenreId> value;

    public ArrayList<GenreId> getValue() {
        return value;
    }

    public void setValue(ArrayList<GenreId> value) {
        this.value = value;
    }

    /**
     * Each entry carries only the GenreId string, read from the JSON key of the same name.
     */
    public class GenreId{
        private String GenreId;

        public String getGenreId() {
            return GenreId;
        }

        public void setGenreId(String genreId) {
            GenreId = genreId;
        }
    }

}
