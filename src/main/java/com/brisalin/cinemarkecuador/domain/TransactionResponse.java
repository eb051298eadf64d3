/*
 * Model of a payment transaction result. Every field is a public String marked @Expose, so Gson
 * maps JSON keys onto these names one for one. The three constants give the state values that code
 * can compare the state field against.
 */
package com.brisalin.cinemarkecuador.domain;

import com.google.gson.annotations.Expose;

public class TransactionResponse {
    /**
     * Being static and final, these constants are never written to or read from JSON by Gson.
     */
    public static final String STATE_PENDING = "PENDING";
    public static final String STATE_DECLINED = "DECLINED";
    public static final String STATE_APPROVED = "APPROVED";

    @Expose
    public String orderId;
    @Expose
    public String authorizationCode;
    @Expose
    public String errorCode;
    @Expose
    public String transactionId;
    @Expose
    public String operationDate;
    @Expose
    public String bankReference;
    @Expose
    public String trazabilityCode;
    @Expose
    public String responseCode;
    @Expose
    public String responseMessage;
    @Expose
    public String state;
    @Expose
    public String pendingReason;
    @Expose
    public String referenceQuestionnaire;
    @Expose
    public String transactionDate;
    @Expose
    public String transactionTime;
    @Expose
    public String paymentNetworkResponseCode;
    @Expose
    public String paymentNetworkResponseErrorMessage;

}
