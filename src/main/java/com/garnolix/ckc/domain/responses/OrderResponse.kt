package com.garnolix.ckc.domain.responses

import com.google.gson.annotations.SerializedName

/**
 * Answer of every cart call: the Vista result code (0 is success) and the order after the change.
 */
data class OrderResponse(
    @SerializedName("Result")
    val result: Int = 0,
    @SerializedName("Order")
    val order: VistaOrder? = null
)
