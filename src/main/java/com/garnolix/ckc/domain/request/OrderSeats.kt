/*
 * Seat-selection request body: it adds a session id and seats to the shared BaseOrder fields,
 * which are set on the object after build.
 */
package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

/**
 * Seats for the tickets already in the order (vouchers added before).
 */
class OrderSeats(
    @field:SerializedName("SessionId")
    var sessionId: Int,

    @field:SerializedName("SelectedSeats")
    var selectedSeats: List<SelectedSeat>
) : BaseOrder() {

    class Builder {
        private var sessionId: Int? = null
        private var selectedSeats: List<SelectedSeat>? = null

        fun sessionId(sessionId: Int) = apply { this.sessionId = sessionId }

        fun selectedSeats(selectedSeats: List<SelectedSeat>) = apply { this.selectedSeats = selectedSeats }

        /**
         * Throws IllegalStateException naming the first missing value when sessionId or
         * selectedSeats was never set; an empty seat list passes.
         */
        fun build() = OrderSeats(
            sessionId = checkNotNull(sessionId) { "sessionId is required" },
            selectedSeats = checkNotNull(selectedSeats) { "selectedSeats is required" }
        )
    }
}
