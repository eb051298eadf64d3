package com.garnolix.ckc.tokenization.domain

import com.google.gson.annotations.SerializedName

/**
 * type names the error, for example "Card already added: <token>".
 */
data class PaymentezError(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("help")
    val help: String? = null,
    @SerializedName("description")
    val description: String? = null
)
