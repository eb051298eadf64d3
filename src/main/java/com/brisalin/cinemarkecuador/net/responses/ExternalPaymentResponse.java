/*
 * Reads the JSON key Result into an int that is 0 when absent.
 */
package com.brisalin.cinemarkecuador.net.responses;

public class ExternalPaymentResponse {
    private int Result;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}
