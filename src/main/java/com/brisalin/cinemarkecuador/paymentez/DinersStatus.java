package com.brisalin.cinemarkecuador.paymentez;

/**
 * Progress of the Diners OTP verification of a payment.
 */
public enum DinersStatus {
    WITHOUT_STARTING,
    SENT,
    CANCEL
}
