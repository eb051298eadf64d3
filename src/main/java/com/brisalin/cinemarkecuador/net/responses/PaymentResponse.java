/*
 * A mutable bean that Gson-style field setting or the setters can fill. It neither extends
 * BasePayUResponse nor is Parcelable, so its code and error are its own fields and it cannot
 * travel in a Parcel.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.brisalin.cinemarkecuador.domain.TransactionResponse;

/**
 * PayU reply envelope: code SUCCESS or ERROR, the error text, and the transaction itself.
 */
public class PaymentResponse {
    private String code;
    private String error;
    /**
     * Independent of code: a reply may hold any mix of the three, so each is checked for null
     * before use.
     */
    private TransactionResponse transactionResponse;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public TransactionResponse getTransactionResponse() {
        return transactionResponse;
    }

    public void setTransactionResponse(TransactionResponse transactionResponse) {
        this.transactionResponse = transactionResponse;
    }
}
