/*
 * Request body for tickets added without seats, built on BaseOrder. The Builder holds each value
 * until build, which requires a session id and ticket types and passes the rest as set.
 */
package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

/**
 * Tickets added without seats: vouchers by barcode, or a whole-room (FPC) session.
 */
class OrderTicketsVoucher(
    @field:SerializedName("SessionId")
    var sessionId: Int,

    @field:SerializedName("TicketTypes")
    var ticketTypes: List<TicketType>,

    @field:SerializedName("SkipAutoAllocation")
    var skipAutoAllocation: Boolean,

    @field:SerializedName("ReturnSeatData")
    var returnSeatData: Boolean,

    @field:SerializedName("UserSelectedSeatingSupported")
    var userSelectedSeatingSupported: Boolean,

    @field:SerializedName("ScreenDescription")
    var screenDescription: String?
) : BaseOrder() {

    class Builder {
        private var sessionId: Int? = null
        private var ticketTypes: List<TicketType>? = null
        /**
         * Unlike OrderTicket, whose flags default to true, these three flags stay false unless
         * their setters are called.
         */
        private var skipAutoAllocation: Boolean = false
        private var returnSeatData: Boolean = false
        private var userSelectedSeatingSupported: Boolean = false
        /**
         * Stays null unless screenDescription is called; that setter takes only a non-null String,
         * so the value can't be reset to null.
         */
        private var screenDescription: String? = null

        fun sessionId(sessionId: Int) = apply { this.sessionId = sessionId }

        fun ticketTypes(ticketTypes: List<TicketType>) = apply { this.ticketTypes = ticketTypes }

        fun skipAutoAllocation(skipAutoAllocation: Boolean) = apply { this.skipAutoAllocation = skipAutoAllocation }

        fun returnSeatData(returnSeatData: Boolean) = apply { this.returnSeatData = returnSeatData }

        fun userSelectedSeatingSupported(userSelectedSeatingSupported: Boolean) = apply {
            this.userSelectedSeatingSupported = userSelectedSeatingSupported
        }

        fun screenDescription(screenDescription: String) = apply { this.screenDescription = screenDescription }

        /**
         * A missing sessionId or ticketTypes makes checkNotNull throw IllegalStateException with
         * the given message; sessionId is checked first, so when both are missing only its message
         * shows.
         */
        fun build() = OrderTicketsVoucher(
            sessionId = checkNotNull(sessionId) { "sessionId is required" },
            ticketTypes = checkNotNull(ticketTypes) { "ticketTypes is required" },
            skipAutoAllocation = skipAutoAllocation,
            returnSeatData = returnSeatData,
            userSelectedSeatingSupported = userSelectedSeatingSupported,
            screenDescription = screenDescription
        )
    }
}
