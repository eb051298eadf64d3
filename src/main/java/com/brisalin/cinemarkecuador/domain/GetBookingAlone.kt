/*
 * Holds a booking id and a cinema id, along with a status-info flag that defaults to true.
 */
package com.brisalin.cinemarkecuador.domain

class GetBookingAlone(BookingId: String, CinemaId: String) {
    var BookingId: String
    var ReturnTransactionStatusInfoIfSingleBookingMatch = true
    var CinemaId: String

    init {
        this.BookingId = BookingId
        this.CinemaId = CinemaId
    }
}
