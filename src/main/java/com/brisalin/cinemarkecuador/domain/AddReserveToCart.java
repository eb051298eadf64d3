/*
 * Carries the data for putting a reservation into a cart: the user session, the cinema and session
 * identifiers, the ticket types and chosen seats, and a set of flags and options, each with a
 * plain getter and setter. Nothing here computes or checks anything. Each value stays as set, and
 * an unset field keeps its Java default of null, 0 or false.
 */
package com.brisalin.cinemarkecuador.domain;

import java.util.ArrayList;
import java.util.List;

public class AddReserveToCart {
    /**
     * Field names start with a capital letter and are used as they stand. Any serializer that keys
     * on field names would emit them unchanged, so renaming a field changes that key.
     */
    private String UserSessionId;
    private int CinemaId;
    private int SessionId;
    /**
     * TicketTypes is declared as a List, but SelectedSeats is declared as an ArrayList, so
     * setSelectedSeats only accepts an ArrayList.
     */
    private List<TicketType> TicketTypes;
    private ArrayList<SelectedSeat> SelectedSeats;
    private boolean ReturnOrder;
    private boolean ReturnSeatData;
    private boolean ProcessOrderValue;
    /**
     * BookingMode is a bare int with no range check, and whatever value the caller sets is kept.
     */
    private int BookingMode;
    private String OptionalClientId;
    private boolean SkipAutoAllocation;
    private String OptionalClientClass;
    private boolean UserSelectedSeatingSupported;

    public boolean isUserSelectedSeatingSupported() {
        return UserSelectedSeatingSupported;
    }

    public void setUserSelectedSeatingSupported(boolean userSelectedSeatingSupported) {
        UserSelectedSeatingSupported = userSelectedSeatingSupported;
    }

    public boolean isSkipAutoAllocation() {
        return SkipAutoAllocation;
    }

    public void setSkipAutoAllocation(boolean skipAutoAllocation) {
        SkipAutoAllocation = skipAutoAllocation;
    }

    public String getOptionalClientId() {
        return OptionalClientId;
    }

    public void setOptionalClientId(String optionalClientId) {
        OptionalClientId = optionalClientId;
    }

    public String getUserSessionId() {
        return UserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        UserSessionId = userSessionId;
    }

    public int getCinemaId() {
        return CinemaId;
    }

    public void setCinemaId(int cinemaId) {
        CinemaId = cinemaId;
    }

    public int getSessionId() {
        return SessionId;
    }

    public void setSessionId(int sessionId) {
        SessionId = sessionId;
    }

    public List<TicketType> getTicketTypes() {
        return TicketTypes;
    }

    public void setTicketTypes(List<TicketType> ticketTypes) {
        TicketTypes = ticketTypes;
    }

    /**
     * Returns the list held by this object, not a copy, so edits made through the returned
     * reference change this request.
     */
    public ArrayList<SelectedSeat> getSelectedSeats() {
        return SelectedSeats;
    }

    public void setSelectedSeats(ArrayList<SelectedSeat> selectedSeats) {
        SelectedSeats = selectedSeats;
    }

    public boolean isReturnOrder() {
        return ReturnOrder;
    }

    public void setReturnOrder(boolean returnOrder) {
        ReturnOrder = returnOrder;
    }

    public boolean isReturnSeatData() {
        return ReturnSeatData;
    }

    public void setReturnSeatData(boolean returnSeatData) {
        ReturnSeatData = returnSeatData;
    }

    public boolean isProcessOrderValue() {
        return ProcessOrderValue;
    }

    public void setProcessOrderValue(boolean processOrderValue) {
        ProcessOrderValue = processOrderValue;
    }

    public int getBookingMode() {
        return BookingMode;
    }

    public void setBookingMode(int bookingMode) {
        BookingMode = bookingMode;
    }

    public String getOptionalClientClass() {
        return OptionalClientClass;
    }

    public void setOptionalClientClass(String optionalClientClass) {
        OptionalClientClass = optionalClientClass;
    }
}
