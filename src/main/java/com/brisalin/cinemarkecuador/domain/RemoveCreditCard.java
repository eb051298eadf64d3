package com.brisalin.cinemarkecuador.domain;

/**
 * Request to remove a stored card. Command and merchant go to BaseRequestPay, and the card to
 * delete stays null until setRemoveCreditCardToken is called.
 */
public class RemoveCreditCard extends BaseRequestPay {

    private CardToDelete removeCreditCardToken;

    public RemoveCreditCard(String command, Merchant merchant) {
        super(command, merchant);
    }

    public CardToDelete getRemoveCreditCardToken() {
        return removeCreditCardToken;
    }

    public void setRemoveCreditCardToken(CardToDelete removeCreditCardToken) {
        this.removeCreditCardToken = removeCreditCardToken;
    }



}
