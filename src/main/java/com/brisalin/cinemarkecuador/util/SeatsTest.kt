package com.brisalin.cinemarkecuador.util

import com.google.gson.annotations.SerializedName

/**
 * Data de prueba para el testeo de generación de salas.
 */
data class SeatsTest(
    /**
     * Columna de la sala.
     */
    @SerializedName("columpos")
    var columpos: Int,

    /**
     * Fila de la sala.
     */
    @SerializedName("rowPos")
    var rowPos: Int
)
