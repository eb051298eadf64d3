package com.garnolix.ckc.domain.payment

/**
 * What a payment gateway needs to charge an order; each gateway has its own payload.
 */
abstract class PaymentPayload
