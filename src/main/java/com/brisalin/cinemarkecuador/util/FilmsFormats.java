/*
 * Shared string codes for film formats and room types, plus a SeatsType enum; as interface fields,
 * every constant is implicitly public static final.
 */
package com.brisalin.cinemarkecuador.util;

public interface FilmsFormats {

    // format film
    String TRESD = "3D";
    String DOSD = "2D";
    String SUB = "SUB";

    // format sala
    String GENERAL = "GENERAL";
    String PREMIER = "PRE";
    String DBOX = "DBOX";
    String BISTRO = "BISTRO";

    String XD = "XD";

    String PREMIERFULL = "PREMIER";

    enum SeatsType {
        PREMIER,
        GENERAL,
        DBOX,
        BISTRO
    }

    // sala
    String DBX = "DBX";
    String BIS = "BIS";
    String IMAX = "IMAX";
    String DEBOX = "D-BOX";
    String ESP = "ESP";
    String DB = "DB";
    String DBOXPREMIER = "DBOXPREMIER";
    String DOB = "DOB";
}
