/*
 * Gson maps a JSON object's seatsTest array onto a list of SeatsTest items.
 */
package com.brisalin.cinemarkecuador.util

import com.google.gson.annotations.SerializedName

data class SeatObj(
    @SerializedName("seatsTest")
    var seatsTest: List<SeatsTest>
)
