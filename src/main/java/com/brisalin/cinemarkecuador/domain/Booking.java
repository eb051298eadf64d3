/*
 * Holds a booking identifier and a Boolean flag. Gson maps each one to the capitalized key named
 * in its SerializedName annotation.
 */
package com.brisalin.cinemarkecuador.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Booking {

    /**
     * This is a boxed Boolean, so it can be null. Unless serializeNulls is set, Gson leaves a null
     * field out of the JSON rather than writing false.
     */
    @SerializedName("ReturnTransactionStatusInfoIfSingleBookingMatch")
    @Expose
    private Boolean returnTransactionStatusInfoIfSingleBookingMatch;
    @SerializedName("BookingId")
    @Expose
    private String bookingId;

    /**
     * Sets both values at once, and the class declares no no-arg constructor.
     */
    public Booking(Boolean returnTransactionStatusInfoIfSingleBookingMatch, String bookingId) {
        this.returnTransactionStatusInfoIfSingleBookingMatch = returnTransactionStatusInfoIfSingleBookingMatch;
        this.bookingId = bookingId;
    }

    public Boolean getReturnTransactionStatusInfoIfSingleBookingMatch() {
        return returnTransactionStatusInfoIfSingleBookingMatch;
    }

    public void setReturnTransactionStatusInfoIfSingleBookingMatch(Boolean returnTransactionStatusInfoIfSingleBookingMatch) {
        this.returnTransactionStatusInfoIfSingleBookingMatch = returnTransactionStatusInfoIfSingleBookingMatch;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }
}
