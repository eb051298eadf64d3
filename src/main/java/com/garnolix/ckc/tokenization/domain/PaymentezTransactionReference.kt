/*
 * Wraps the required id of the transaction a command refers to.
 */
package com.garnolix.ckc.tokenization.domain

import com.google.gson.annotations.SerializedName

data class PaymentezTransactionReference(
    @SerializedName("id")
    val id: String
)
