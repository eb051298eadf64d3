/*
 * Ticket request body built on BaseOrder; the builder sets the session, ticket types and seats,
 * and every other flag keeps its constructor default.
 */
package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

/**
 * Ticket types with the seats chosen for them. The first one of an order creates it.
 */
class OrderTicket(
    @field:SerializedName("SessionId")
    var sessionId: Int,

    @field:SerializedName("TicketTypes")
    var ticketTypes: List<TicketType>,

    @field:SerializedName("SelectedSeats")
    var selectedSeats: List<SelectedSeat>?,

    @field:SerializedName("ReturnOrder")
    var returnOrder: Boolean = true,

    @field:SerializedName("ReturnSeatData")
    var returnSeatData: Boolean = true,

    @field:SerializedName("ProcessOrderValue")
    var processOrderValue: Boolean = true,

    @field:SerializedName("UserSelectedSeatingSupported")
    var userSelectedSeatingSupported: Boolean = true
) : BaseOrder() {

    class Builder {
        private var sessionId: Int? = null
        private var ticketTypes: List<TicketType>? = null
        private var selectedSeats: List<SelectedSeat>? = null

        fun sessionId(sessionId: Int) = apply { this.sessionId = sessionId }

        fun ticketTypes(ticketTypes: List<TicketType>) = apply { this.ticketTypes = ticketTypes }

        fun selectedSeats(selectedSeats: List<SelectedSeat>) = apply { this.selectedSeats = selectedSeats }

        /**
         * checkNotNull throws IllegalStateException with the given text when a required value is
         * missing. selectedSeats is passed as it stands, so it stays null if never set. The four
         * Boolean flags are not passed, so each goes out as true.
         */
        fun build() = OrderTicket(
            sessionId = checkNotNull(sessionId) { "sessionId is required" },
            ticketTypes = checkNotNull(ticketTypes) { "ticketTypes is required" },
            selectedSeats = selectedSeats
        )
    }
}
