/*
 * Declares four room format constants: premier, dbox, bistro and general.
 */
package com.brisalin.cinemarkecuador.util;

public enum RoomFormats {
    PREMIER,
    DBOX,
    BISTRO,
    GENERAL
}
