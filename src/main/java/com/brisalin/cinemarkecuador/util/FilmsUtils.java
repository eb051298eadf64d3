/*
 * Holds one process-wide FilmByCity list that setFilmByCity replaces and getFilmByCities returns;
 * the setter keeps the caller's list object itself, so later edits to it are seen by readers.
 */
package com.brisalin.cinemarkecuador.util;

import com.brisalin.cinemarkecuador.domain.FilmByCity;

import java.util.ArrayList;

public class FilmsUtils {

    private static ArrayList<FilmByCity> filmByCities = new ArrayList<>();
    public static void setFilmByCity(ArrayList<FilmByCity> newFilmByCities){
        filmByCities = newFilmByCities;
    }

    public static ArrayList<FilmByCity> getFilmByCities(){
        return filmByCities;
    }

}
