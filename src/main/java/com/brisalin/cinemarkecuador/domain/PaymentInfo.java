/*
 * Holds the details of one payment as plain mutable fields: card data, amount, bank transaction
 * and reference, customer tax name and tender category. Each constructor fills a different subset
 * of the fields and leaves the rest at Java defaults (null, false or 0), so what a reader can rely
 * on depends on which constructor built the object. Getters and setters cover only some of the
 * fields. CardType, PaymentSystemId and PaymentTenderCategory can be set only through
 * constructors.
 */
package com.brisalin.cinemarkecuador.domain;

public class PaymentInfo {
    private String CardNumber;
    private String CardType;
    /**
     * The amount is an int, so it has no fractional part.
     */
    private int PaymentValueCents;
    private String PaymentSystemId;
    private boolean BillFullOutstandingAmount;
    private String BankTransactionNumber;
    private String BankReference;
    private String CustomerTaxName;
    private String PaymentTenderCategory;

    public String getBankTransactionNumber() {
        return BankTransactionNumber;
    }

    public void setBankTransactionNumber(String bankTransactionNumber) {
        BankTransactionNumber = bankTransactionNumber;
    }

    public String getCustomerTaxName() {
        return CustomerTaxName;
    }

    public void setCustomerTaxName(String customerTaxName) {
        CustomerTaxName = customerTaxName;
    }

    public String getBankReference() {
        return BankReference;
    }

    public void setBankReference(String bankReference) {
        BankReference = bankReference;
    }

    /**
     * Sets six fields. CardType, PaymentSystemId and PaymentTenderCategory stay null.
     */
    public PaymentInfo(String cardNumber, String customername, boolean billFullOutstandingAmount, int paymentValueCents, String bankTransactionNumber, String bankReference) {
        super();
        CardNumber = cardNumber;
        BillFullOutstandingAmount = billFullOutstandingAmount;
        PaymentValueCents = paymentValueCents;
        BankTransactionNumber = bankTransactionNumber;
        BankReference = bankReference;
        CustomerTaxName = customername;
    }

    /**
     * Same as the six-argument form plus cardType and paymentTenderCategory. PaymentSystemId stays
     * null.
     */
    public PaymentInfo(String cardNumber, String customername, boolean billFullOutstandingAmount, int paymentValueCents, String bankTransactionNumber, String bankReference, String cardType, String paymentTenderCategory) {
        super();
        CardNumber = cardNumber;
        BillFullOutstandingAmount = billFullOutstandingAmount;
        PaymentValueCents = paymentValueCents;
        BankTransactionNumber = bankTransactionNumber;
        BankReference = bankReference;
        CustomerTaxName = customername;
        CardType = cardType;

        PaymentTenderCategory = paymentTenderCategory;
    }

    /**
     * Only the flag and amount are set. Every String field stays null.
     */
    public PaymentInfo(boolean billFullOutstandingAmount, int paymentValueCents) {
        super();
        BillFullOutstandingAmount = billFullOutstandingAmount;
        PaymentValueCents = paymentValueCents;
    }

    /**
     * Sets the card and payment system fields only. BillFullOutstandingAmount stays false and the
     * bank and customer fields stay null.
     */
    public PaymentInfo(String cardNumber, String cardType, int paymentValueCents, String paymentSystemId) {
        super();
        CardNumber = cardNumber;
        CardType = cardType;
        PaymentValueCents = paymentValueCents;
        PaymentSystemId = paymentSystemId;
    }

    /**
     * cardType comes first here but seventh in the eight-argument form. Because both start with
     * Strings, callers must match argument order to the overload they mean.
     */
    public PaymentInfo(String cardType, String cardNumber, String customername, boolean billFullOutstandingAmount, int paymentValueCents, String bankTransactionNumber, String bankReference) {
        super();
        CardNumber = cardNumber;
        BillFullOutstandingAmount = billFullOutstandingAmount;
        PaymentValueCents = paymentValueCents;
        BankTransactionNumber = bankTransactionNumber;
        BankReference = bankReference;
        CustomerTaxName = customername;
        CardType = cardType;
    }


    /**
     * Leaves every field at its default until setters are called.
     */
    public PaymentInfo() {
        super();
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public boolean isBillFullOutstandingAmount() {
        return BillFullOutstandingAmount;
    }

    public void setBillFullOutstandingAmount(boolean billFullOutstandingAmount) {
        BillFullOutstandingAmount = billFullOutstandingAmount;
    }

    public int getPaymentValueCents() {
        return PaymentValueCents;
    }

    public void setPaymentValueCents(int paymentValueCents) {
        PaymentValueCents = paymentValueCents;
    }
}
