/*
 * Gson model of the transaction inside a PayU answer: its state, an optional response code, and
 * two known state values.
 */
package com.garnolix.ckc.payment.status.error_processor.co.model

import com.google.gson.annotations.SerializedName

data class TransactionResponse(
    @SerializedName("state")
    val state: String,
    @SerializedName("responseCode")
    val responseCode: String? = null
) {
    companion object {
        const val STATE_PENDING = "PENDING"
        const val STATE_DECLINED = "DECLINED"
    }
}
