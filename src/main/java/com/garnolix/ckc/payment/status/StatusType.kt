package com.garnolix.ckc.payment.status

/**
 * The order statuses of the backend. The constant names are the status strings it sends.
 */
interface StatusType {

    /** The payment is still under way. */
    enum class Wait : StatusType {
        CREATED,
        PAYMENT_GATEWAY_PROCESSING,
        PAYMENT_GATEWAY_ACCEPTED,
        REFUND_GATEWAY_PROCESSING,
        VISTA_VOUCHER_PROCESSING,
        PAYMENT_VISTA_PROCESSING,
        PAYMENT_VISTA_STARTING,
        VISTA_BOOKING_SEARCH_PROCESSING,
        PAYMENT_GATEWAY_RETRY
    }

    /** A final status that is not a payment error. */
    enum class Notifier : StatusType {
        COMPLETED,
        ABANDONED,
        CANCELLED,
        REFUND_GATEWAY_ACCEPTED,
        REFUND_GATEWAY_PENDING,
        REFUND_GATEWAY_REJECTED,
        PAYMENT_GATEWAY_PENDING
    }

    /** The payment failed. */
    enum class Error : StatusType {
        PAYMENT_GATEWAY_EXPIRED,
        PAYMENT_GATEWAY_REJECTED,
        PAYMENT_GATEWAY_FAILED,
        PAYMENT_VISTA_REJECTED,
        PAYMENT_VISTA_FAILED,
        REFUND_GATEWAY_FAILED
    }
}
