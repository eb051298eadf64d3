package com.garnolix.ckc.payment

/**
 * How an order is paid, and the gateway that takes the payment.
 */
enum class PaymentType(val gateway: String) {
    /** A card typed in for this purchase. */
    PaymentPaymentez("paymentez"),
    /** A card saved before. */
    PaymentTokenPaymentez("paymentez"),
    /** A saved card chosen from the tokenized cards. */
    PaymentTokenizationPaymentez("paymentez"),
    /** Nothing left to charge: the order is completed in Vista only. */
    PaymentVistaVoucher("vista")
}
