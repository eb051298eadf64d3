/*
 * Payment request that adds an AddCreditCard token to the command and merchant kept by
 * BaseRequestPay; the token stays null until set.
 */
package com.brisalin.cinemarkecuador.domain;

public class CreditCardRegistration extends BaseRequestPay {
    private AddCreditCard creditCardToken;

    public CreditCardRegistration(String command, Merchant merchant) {
        super(command, merchant);
    }

    public AddCreditCard getCreditCardToken() {
        return creditCardToken;
    }

    public void setCreditCardToken(AddCreditCard creditCardToken) {
        this.creditCardToken = creditCardToken;
    }
}
