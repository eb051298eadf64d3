package com.garnolix.ckc.pay_u.domain

import com.google.gson.annotations.SerializedName

/**
 * The answer of every PayU command; only the part of the command that ran is filled.
 */
data class ResponseCreditCardToken(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("creditCardToken")
    val creditCardToken: CreditCardToken? = null,
    @SerializedName("creditCardTokenList")
    val creditCardTokenList: List<CreditCardToken> = emptyList(),
    @SerializedName("banks")
    val banks: List<Bank> = emptyList()
)
