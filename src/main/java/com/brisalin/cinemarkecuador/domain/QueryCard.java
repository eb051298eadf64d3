/*
 * Request for the card-query command that adds card token information to the command and merchant
 * passed up to BaseRequestPay.
 */
package com.brisalin.cinemarkecuador.domain;

public class QueryCard extends BaseRequestPay {

    private CreditCardTokenInformation creditCardTokenInformation;

    public QueryCard(String command, Merchant merchant, CreditCardTokenInformation creditCardTokenInformation) {
        super(command, merchant);
        this.creditCardTokenInformation = creditCardTokenInformation;
    }
}
