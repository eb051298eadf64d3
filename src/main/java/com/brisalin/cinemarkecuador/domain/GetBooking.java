/*
 * Request holding a member id and a flag asking for transaction status info when a single booking
 * matches. Both values are set in the constructor and can be changed later through setters.
 */
package com.brisalin.cinemarkecuador.domain;

public class GetBooking {
    private boolean ReturnTransactionStatusInfoIfSingleBookingMatch;
    private String MemberId;

    /**
     * There is no no-argument constructor, so both values must be given when the object is
     * created.
     */
    public GetBooking(boolean returnTransactionStatusInfoIfSingleBookingMatch, String memberId) {
        ReturnTransactionStatusInfoIfSingleBookingMatch = returnTransactionStatusInfoIfSingleBookingMatch;
        MemberId = memberId;
    }

    public boolean isReturnTransactionStatusInfoIfSingleBookingMatch() {
        return ReturnTransactionStatusInfoIfSingleBookingMatch;
    }

    public void setReturnTransactionStatusInfoIfSingleBookingMatch(boolean returnTransactionStatusInfoIfSingleBookingMatch) {
        ReturnTransactionStatusInfoIfSingleBookingMatch = returnTransactionStatusInfoIfSingleBookingMatch;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }
}
