package com.garnolix.ckc.tokenization.domain

import com.google.gson.annotations.SerializedName

/**
 * The data of a Paymentez command; only what the command needs is set, and Gson leaves the rest
 * out. Verifications give type BY_AMOUNT or BY_OTP with the value typed by the user.
 */
data class PaymentezCommandPayload(
    @SerializedName("user")
    val user: User? = null,
    @SerializedName("card")
    val card: Card? = null,
    @SerializedName("transaction")
    val transaction: PaymentezTransactionReference? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("internalOrderId")
    val internalOrderId: String? = null,
    @SerializedName("saveCard")
    val saveCard: Boolean? = null
)
