package com.garnolix.ckc.payment

import com.garnolix.ckc.domain.payment.PaymentParams

/**
 * Pays one order. The outcome reaches the OrderStatusUpdater given with the controller, once
 * checkOrderStatus has followed the order to a final status.
 */
interface PaymentController {

    fun startPayment(params: PaymentParams)

    fun checkOrderStatus()
}
