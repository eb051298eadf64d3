package com.garnolix.ckc.payment.status.result

/**
 * vistaBookingId identifies the booking in Vista; it is what the QR code carries.
 */
data class SuccessfulPaymentResponse(
    val vistaBookingId: String,
    val vistaBookingNumber: String?
)
