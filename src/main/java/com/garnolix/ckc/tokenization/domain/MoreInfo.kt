package com.garnolix.ckc.tokenization.domain

import com.google.gson.annotations.SerializedName

/**
 * Why Paymentez refused a request.
 */
data class MoreInfo(
    @SerializedName("error")
    val error: PaymentezError? = null
)
