/*
 * Carries the booking number, cinema ID and client ID that identify a reservation to cancel. They
 * are set either through the three-argument constructor or through the setters after using the
 * empty constructor.
 */
package com.brisalin.cinemarkecuador.domain;

/**
 * Request for cancel reservation
 */
public class CancelReserve {

    private int BookingNumber;
    private String CinemaId;
    private String ClientId;

    public CancelReserve(int bookingNumber, String cinemaId, String clientId) {
        BookingNumber = bookingNumber;
        CinemaId = cinemaId;
        ClientId = clientId;
    }

    public int getBookingNumber() {
        return BookingNumber;
    }

    public void setBookingNumber(int bookingNumber) {
        BookingNumber = bookingNumber;
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public void setCinemaId(String cinemaId) {
        CinemaId = cinemaId;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    /**
     * Leaves all fields at their defaults, 0 and null, until the setters fill them.
     */
    public CancelReserve() {
    }
}
