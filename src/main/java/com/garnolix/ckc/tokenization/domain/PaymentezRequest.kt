package com.garnolix.ckc.tokenization.domain

import com.google.gson.annotations.SerializedName
import com.garnolix.ckc.domain.payment.Gateway

/**
 * The envelope of a Paymentez command: the gateway route and the command's data.
 */
data class PaymentezRequest(
    @SerializedName("gateway")
    val gateway: Gateway,
    @SerializedName("payload")
    val payload: PaymentezCommandPayload
)
