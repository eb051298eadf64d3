/*
 * Holds the booking id, booking number and print data returned after a payment is reported.
 */
package com.brisalin.cinemarkecuador.net.responses;

public class ReportPaymentResponse extends BaseResponseVista {
    private String VistaBookingId;
    private String VistaBookingNumber;
    /**
     * A String despite the name; it has a getter but no setter, so only deserialization fills it.
     */
    private String PrintStream;

    public ReportPaymentResponse() {
    }

    public String getVistaBookingId() {
        return VistaBookingId;
    }

    public void setVistaBookingId(String vistaBookingId) {
        VistaBookingId = vistaBookingId;
    }

    public String getVistaBookingNumber() {
        return VistaBookingNumber;
    }

    public void setVistaBookingNumber(String vistaBookingNumber) {
        VistaBookingNumber = vistaBookingNumber;
    }

    public String getPrintStream() {
        return PrintStream;
    }
}
