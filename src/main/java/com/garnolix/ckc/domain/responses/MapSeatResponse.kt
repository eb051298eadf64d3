package com.garnolix.ckc.domain.responses

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The seat plan of a session, handed on as it comes.
 */
data class MapSeatResponse(
    @SerializedName("ResponseCode")
    val responseCode: Int? = null,
    @SerializedName("ErrorDescription")
    val errorDescription: String? = null,
    @SerializedName("SeatLayoutData")
    val seatLayoutData: JsonObject? = null
)
