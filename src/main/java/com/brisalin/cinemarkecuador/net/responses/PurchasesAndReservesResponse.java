/*
 * Maps a booking search reply, reading a single Booking, a list of search results and a single
 * match, all as BookingSearchResults objects.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.brisalin.cinemarkecuador.domain.BookingSearchResults;

import java.util.ArrayList;

public class PurchasesAndReservesResponse extends BaseResponseVista {
    private BookingSearchResults Booking;
    /**
     * This field has the same name as its element type; Gson reads it from the JSON key
     * BookingSearchResults.
     */
    private ArrayList<BookingSearchResults> BookingSearchResults;
    /**
     * Unlike BookingResponse, the match here is read into the same domain type as the list
     * entries.
     */
    private BookingSearchResults SingleBookingMatch;

    public BookingSearchResults getBooking() {
        return Booking;
    }

    public void setBooking(BookingSearchResults booking) {
        Booking = booking;
    }

    public BookingSearchResults getSingleBookingMatch() {
        return SingleBookingMatch;
    }

    public void setSingleBookingMatch(BookingSearchResults singleBookingMatch) {
        SingleBookingMatch = singleBookingMatch;
    }

    public ArrayList<BookingSearchResults> getBookingSearchResults() {
        return BookingSearchResults;
    }

    public void setBookingSearchResults(
            ArrayList<BookingSearchResults> bookingSearchResults) {
        BookingSearchResults = bookingSearchResults;
    }
}
