package com.garnolix.ckc.shopping_cart;

import com.garnolix.ckc.domain.request.OrderConcession;
import com.garnolix.ckc.domain.request.OrderSeats;
import com.garnolix.ckc.domain.request.OrderTicket;
import com.garnolix.ckc.domain.request.OrderTicketsVoucher;
import com.garnolix.ckc.domain.responses.VistaOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The cart of one order. Each change answers with the updated order, or null on failure, on the
 * main thread. Declared in Java: PromotionConcessionServices reads the order as the property
 * order while ShoppingCartProcessorImp overrides getOrder() as a function, and only a Java getter
 * allows both (a Kotlin val can't be overridden by a function, nor a Kotlin function read as one).
 */
public interface ShoppingCartProcessor {

    void addTickets(OrderTicket item, Function1<? super VistaOrder, Unit> responseOrder);

    void addConcessions(OrderConcession item, Function1<? super VistaOrder, Unit> responseOrder);

    void addVouchers(OrderTicketsVoucher item, Function1<? super VistaOrder, Unit> responseOrder);

    void removeAllVouchers(Function1<? super VistaOrder, Unit> responseOrder);

    void addSeats(OrderSeats item, Function1<? super VistaOrder, Unit> responseOrder);

    VistaOrder getOrder();

    void cancelOrder(Function1<? super Integer, Unit> result);
}
