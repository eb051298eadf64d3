/*
 * Pairs a payer ID with a credit card token ID to name one stored card for deletion. The
 * constructor sets both, and the setters can replace either one.
 */
package com.brisalin.cinemarkecuador.domain;

public class CardToDelete {

    private String payerId;
    private String creditCardTokenId;

    public String getPayerId() {
        return payerId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public CardToDelete(String payerId, String creditCardTokenId) {
        this.payerId = payerId;
        this.creditCardTokenId = creditCardTokenId;
    }

    public String getCreditCardTokenId() {
        return creditCardTokenId;
    }

    public void setCreditCardTokenId(String creditCardTokenId) {
        this.creditCardTokenId = creditCardTokenId;
    }
}
