package com.brisalin.cinemarkecuador.net.responses;

import com.brisalin.cinemarkecuador.domain.Order;

/**
 * Vista order reply: the result code and the order as it stands after the change.
 */
public class OrderResponse extends BaseResponseVista {
    private Order Order;

    public Order getOrder() {
        return Order;
    }

    public void setOrder(Order order) {
        Order = order;
    }
}
