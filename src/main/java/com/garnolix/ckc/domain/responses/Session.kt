package com.garnolix.ckc.domain.responses

import com.google.gson.annotations.SerializedName

/**
 * One session of an order with the tickets taken in it.
 */
data class Session(
    @SerializedName("SessionId")
    val sessionId: String? = null,
    @SerializedName("Tickets")
    val tickets: List<Ticket>? = null
)
