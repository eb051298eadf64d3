/*
 * Names the saved card token to delete and the payer it belongs to.
 */
package com.garnolix.ckc.pay_u.domain.request

import com.google.gson.annotations.SerializedName

data class RemoveCreditCardToken(
    @SerializedName("creditCardTokenId")
    val creditCardTokenId: String,
    @SerializedName("payerId")
    val payerId: String
)
