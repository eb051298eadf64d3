package com.brisalin.cinemarkecuador.payu.domain;

import java.io.Serializable;

/**
 * Parameters of the PayU response page reached after a PSE payment. UrlDecode fills every declared
 * field from the query parameter of the same name, so each field is a String named exactly as the
 * PayU parameter, and no other field may be declared here.
 */
public class PaymentUrl implements Serializable {
    private String merchant_name;
    private String transactionState;
    private String lapTransactionState;
    private String polTransactionState;
    private String message;
    private String referenceCode;
    private String reference_pol;
    private String transactionId;
    private String description;
    private String cus;
    private String pseBank;
    private String TX_VALUE;
    private String currency;
    private String buyerEmail;
    private String processingDate;
    private String lapPaymentMethod;

    public PaymentUrl() {
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getTransactionState() {
        return transactionState;
    }

    public String getLapTransactionState() {
        return lapTransactionState;
    }

    public String getPolTransactionState() {
        return polTransactionState;
    }

    public String getMessage() {
        return message;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public String getReference_pol() {
        return reference_pol;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getDescription() {
        return description;
    }

    public String getCus() {
        return cus;
    }

    public String getPseBank() {
        return pseBank;
    }

    public String getTX_VALUE() {
        return TX_VALUE;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBuyerEmail() {
        return buyerEmail;
    }

    public String getProcessingDate() {
        return processingDate;
    }

    public String getLapPaymentMethod() {
        return lapPaymentMethod;
    }
}
