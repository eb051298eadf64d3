package com.garnolix.ckc.tokenization

/**
 * The Paymentez commands; the constant name is sent as the gateway command.
 */
enum class PaymentezCommand {
    LIST_CARDS,
    ADD_CARD,
    DELETE_CARD,
    VERIFY_CARD,
    VERIFY_PAYMENT
}
