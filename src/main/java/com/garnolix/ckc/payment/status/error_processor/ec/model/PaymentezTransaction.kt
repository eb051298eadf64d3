package com.garnolix.ckc.payment.status.error_processor.ec.model

import com.google.gson.annotations.SerializedName

/**
 * status is success, pending or failure.
 */
data class PaymentezTransaction(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("id")
    val id: String? = null
)
