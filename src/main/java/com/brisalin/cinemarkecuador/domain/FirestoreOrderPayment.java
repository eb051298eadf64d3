package com.brisalin.cinemarkecuador.domain;

/**
 * Log entry of a ticket order on its way to payment, stamped with the time the order was made.
 */
public class FirestoreOrderPayment {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
