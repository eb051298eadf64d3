/*
 * A mutable bean in which each setter stores its argument as given, with no checks, and each field
 * stays null until its setter is called.
 */
package com.brisalin.cinemarkecuador.domain;

/**
 * The transaction of a PayU SUBMIT_TRANSACTION request, e.g. a REFUND of parentTransactionId.
 */
public class TransactionPay {
    /**
     * The order this transaction belongs to, held by reference and not copied.
     */
    private OrderPay order;
    /**
     * The kind of transaction, as a free string such as REFUND; nothing here limits its values.
     */
    private String type;
    private String reason;
    private String parentTransactionId;

    public OrderPay getOrder() {
        return order;
    }

    public void setOrder(OrderPay order) {
        this.order = order;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getParentTransactionId() {
        return parentTransactionId;
    }

    public void setParentTransactionId(String parentTransactionId) {
        this.parentTransactionId = parentTransactionId;
    }
}
