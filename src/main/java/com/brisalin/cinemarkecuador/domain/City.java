package com.brisalin.cinemarkecuador.domain;

import java.io.Serializable;

/**
 * A city offered in the city list. The list shows toString(), so it returns the name.
 */
public class City implements Serializable {
    public String id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
