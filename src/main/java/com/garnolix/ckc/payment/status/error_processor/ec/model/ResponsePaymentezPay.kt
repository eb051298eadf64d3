package com.garnolix.ckc.payment.status.error_processor.ec.model

import com.google.gson.annotations.SerializedName

/**
 * A Paymentez charge answer.
 */
data class ResponsePaymentezPay(
    @SerializedName("transaction")
    val transaction: PaymentezTransaction? = null
)
