/*
 * Copies the booking fee and the total, both in cents, from a VistaOrder into a new Order.
 */
package com.brisalin.cinemarkecuador.mapper

import com.brisalin.cinemarkecuador.domain.Order
import com.garnolix.ckc.domain.responses.VistaOrder

object OrderMapper {

    @JvmStatic
    fun mapperOrder(order : VistaOrder): Order {
        val newOrder = Order()
        newOrder.setBookingFeeValueCents(order.bookingFeeValueCents)
        newOrder.setTotalValueCents(order.totalValueCents)
        return newOrder;
    }

}
