package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

/**
 * Cancels the order and frees everything it holds.
 */
data class OrderCancel(
    @SerializedName("InternalOrderId")
    val orderId: String,
    @SerializedName("OptionalClientClass")
    val optionalClientClass: String,
    @SerializedName("OptionalClientId")
    val optionalClientId: String,
    @SerializedName("UserSessionId")
    val userSessionId: String
)
