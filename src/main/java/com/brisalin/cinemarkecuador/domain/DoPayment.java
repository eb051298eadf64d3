/*
 * Payment request with only the command and merchant kept by BaseRequestPay.
 */
package com.brisalin.cinemarkecuador.domain;

public class DoPayment extends BaseRequestPay {
    public DoPayment(String command, Merchant merchant) {
        super(command, merchant);
    }
}
