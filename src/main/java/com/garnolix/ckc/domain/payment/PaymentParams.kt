package com.garnolix.ckc.domain.payment

import com.garnolix.ckc.domain.payment.vista.Vista

/**
 * payload is null when nothing is charged through a gateway (voucher orders).
 */
data class PaymentParams(
    val payload: PaymentPayload?,
    val vista: Vista
)
