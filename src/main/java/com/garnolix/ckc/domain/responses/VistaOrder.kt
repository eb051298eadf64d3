package com.garnolix.ckc.domain.responses

import com.google.gson.annotations.SerializedName

/**
 * The order as the backend holds it. internalOrderId is the backend's own id of the order, the
 * one later requests and the payment refer to. Amounts are in cents.
 */
data class VistaOrder(
    @SerializedName("InternalOrderId")
    val internalOrderId: String? = null,
    @SerializedName("TotalValueCents")
    val totalValueCents: Int = 0,
    @SerializedName("BookingFeeValueCents")
    val bookingFeeValueCents: Int = 0,
    @SerializedName("Sessions")
    val sessions: List<Session> = emptyList()
)
