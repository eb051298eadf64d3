/*
 * Carries a payment method and a country that are set once by the constructor; with no setters,
 * changing either needs a new instance.
 */
package com.brisalin.cinemarkecuador.domain;

/**
 * The "bankListInformation" payload of a PayU GET_BANKS_LIST request.
 */
public class BankListInformation {
    private String paymentMethod;
    private String paymentCountry;

    public BankListInformation(String paymentMethod, String paymentCountry) {
        this.paymentMethod = paymentMethod;
        this.paymentCountry = paymentCountry;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentCountry() {
        return paymentCountry;
    }
}
