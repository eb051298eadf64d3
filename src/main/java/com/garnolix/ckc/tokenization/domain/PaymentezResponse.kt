package com.garnolix.ckc.tokenization.domain

import com.google.gson.annotations.SerializedName

/**
 * The answer of a Paymentez command. Only code SUCCESS means the command did what it was asked.
 */
data class PaymentezResponse(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("cards")
    val cards: List<Card> = emptyList(),
    @SerializedName("card")
    val card: Card? = null,
    @SerializedName("more_info")
    val moreInfo: MoreInfo? = null
)
