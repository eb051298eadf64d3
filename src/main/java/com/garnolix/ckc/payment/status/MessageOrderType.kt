package com.garnolix.ckc.payment.status

enum class MessageOrderType {
    /** The gateway waits for an extra verification (OTP) of the payment. */
    URL_REDIRECT,
    ERROR,
    /** The payment was refunded, or its refund is pending. */
    REFUND,
    REFUND_ERROR
}
