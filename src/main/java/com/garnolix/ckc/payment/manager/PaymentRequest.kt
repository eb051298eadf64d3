package com.garnolix.ckc.payment.manager

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.garnolix.ckc.domain.payment.vista.Vista

/**
 * Body of a payment: the order, how it is paid, the gateway payload (absent for vouchers) and the
 * data Vista needs to complete the order.
 */
data class PaymentRequest(
    @SerializedName("internalOrderId")
    val internalOrderId: String?,
    @SerializedName("paymentType")
    val paymentType: String,
    @SerializedName("payload")
    val payload: JsonElement?,
    @SerializedName("vista")
    val vista: Vista
)
