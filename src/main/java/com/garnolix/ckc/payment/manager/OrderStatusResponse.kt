package com.garnolix.ckc.payment.manager

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Where the payment of an order stands. gatewayResponse is the gateway's last answer, as JSON.
 */
data class OrderStatusResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("vistaBookingId")
    val vistaBookingId: String? = null,
    @SerializedName("vistaBookingNumber")
    val vistaBookingNumber: String? = null,
    @SerializedName("gatewayResponse")
    val gatewayResponse: JsonElement? = null
)
