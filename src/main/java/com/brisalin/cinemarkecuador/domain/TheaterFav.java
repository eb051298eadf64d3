package com.brisalin.cinemarkecuador.domain;

/**
 * A theater id and whether the user marked it as favourite, used to list favourites first.
 */
public class TheaterFav {
    private boolean fav;
    private String id;

    public TheaterFav(boolean fav, String id) {
        this.fav = fav;
        this.id = id;
    }

    public boolean isFav() {
        return fav;
    }

    public String getId() {
        return id;
    }
}
