package com.brisalin.cinemarkecuador.domain;

/**
 * PayU refund request. Command, merchant and language come from BaseRequestPay.
 */
public class RefundRequest extends BaseRequestPay {

    private TransactionPay transaction;

    public RefundRequest(String command, Merchant merchant) {
        super(command, merchant);
    }

    public TransactionPay getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionPay transaction) {
        this.transaction = transaction;
    }
}
