package com.brisalin.cinemarkecuador.domain;

/**
 * The PayU order a refund refers to: {"id": payU order id}.
 */
public class OrderPay {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
