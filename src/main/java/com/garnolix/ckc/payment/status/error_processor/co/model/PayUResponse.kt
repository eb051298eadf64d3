/*
 * Gson model of a PayU answer: optional code and error text, plus the transactionResponse with its
 * state.
 */
package com.garnolix.ckc.payment.status.error_processor.co.model

import com.google.gson.annotations.SerializedName

data class PayUResponse(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("transactionResponse")
    val transactionResponse: TransactionResponse
)
