package com.brisalin.cinemarkecuador.paymentez;

/**
 * Gateway answer of a payment that waits for the Diners OTP; it names the transaction to verify.
 */
public class ResponseVerifyPayment {
    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
