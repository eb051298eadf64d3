/*
 * Wraps a Tickets list of Ticket records that is empty by default.
 */
package com.garnolix.ckc.domain.responses

import com.google.gson.annotations.SerializedName

data class TicketResponse(
    @SerializedName("Tickets")
    val tickets: List<Ticket> = emptyList()
)
