package com.brisalin.cinemarkecuador.domain;

/**
 * A Vista film genre, element of GenreResponse ("Name" key).
 */
public class Genre {
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
