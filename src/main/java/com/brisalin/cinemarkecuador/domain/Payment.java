/*
 * Records a payment: document ID, client email, reservation code, transaction ID, an int purchase
 * type and the purchase value as a String. initWithPaymentAttributes fills all six fields through
 * the setters in one call. The two constants are String status codes that no method here uses.
 */
package com.brisalin.cinemarkecuador.domain;

public class Payment {
    /**
     * The status codes are Strings, "1" for approved and "0" for canceled, so they must be
     * compared with equals rather than ==.
     */
    public static final String APPRROVED = "1";
    public static final String CANCELED = "0";

    String documentId;
    String clientEmail;
    String reservationCode;
    String transactionId;
    /**
     * Fields are package-private, so same-package code can bypass the setters. purchaseType reads
     * 0 when it is never set.
     */
    int purchaseType;
    String purchaseValue;

    public Payment() {}

    /**
     * Creates the object with the empty constructor and then calls each setter once. Nothing is
     * validated, so nulls and empty values are stored exactly as passed.
     */
    public static Payment initWithPaymentAttributes(String documentId, String clientEmail, String reservationCode, String transactionId, int purchaseType, String purchaseValue) {
        Payment payment = new Payment();
        payment.setDocumentId(documentId);
        payment.setClientEmail(clientEmail);
        payment.setReservationCode(reservationCode);
        payment.setTransactionId(transactionId);
        payment.setPurchaseType(purchaseType);
        payment.setPurchaseValue(purchaseValue);
        return payment;
    }


    public String getClientEmail() {
        return clientEmail;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }

    public String getReservationCode() {
        return reservationCode;
    }

    public void setReservationCode(String reservationCode) {
        this.reservationCode = reservationCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getPurchaseValue() {
        return purchaseValue;
    }

    /**
     * The value is kept as a String, so no arithmetic or number formatting happens here.
     */
    public void setPurchaseValue(String purchaseValue) {
        this.purchaseValue = purchaseValue;
    }
}
