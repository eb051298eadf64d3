/*
 * Gson mapping for a booking lookup reply. Each annotated field takes the JSON key named in
 * @SerializedName, and the nested match is read into SingleBookingMatch.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingResponse {

    /**
     * Typed as Object, so Gson fills it with whatever shape arrives, such as a list or map of
     * generic values, or null when the key is absent.
     */
    @SerializedName("BookingSearchResults")
    @Expose
    private Object bookingSearchResults;
    /**
     * Boxed, so it stays null when the key is missing instead of defaulting to 0.
     */
    @SerializedName("ResultCode")
    @Expose
    private Integer resultCode;
    @SerializedName("SingleBookingMatch")
    @Expose
    private SingleBookingMatch singleBookingMatch;

    /**
     * @return The bookingSearchResults
     */
    public Object getBookingSearchResults() {
        return bookingSearchResults;
    }

    /**
     * @param bookingSearchResults The BookingSearchResults
     */
    public void setBookingSearchResults(Object bookingSearchResults) {
        this.bookingSearchResults = bookingSearchResults;
    }

    /**
     * @return The resultCode
     */
    public Integer getResultCode() {
        return resultCode;
    }

    /**
     * @param resultCode The ResultCode
     */
    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * @return The singleBookingMatch
     */
    public SingleBookingMatch getSingleBookingMatch() {
        return singleBookingMatch;
    }

    /**
     * @param singleBookingMatch The SingleBookingMatch
     */
    public void setSingleBookingMatch(SingleBookingMatch singleBookingMatch) {
        this.singleBookingMatch = singleBookingMatch;
    }

}
