/*
 * The tax return base amount with its currency, as an integer.
 */
package com.garnolix.ckc.domain.payment.co.payu

import com.google.gson.annotations.SerializedName

data class TXTAXRETURNBASE(
    @SerializedName("currency")
    val currency: String,
    @SerializedName("value")
    val value: Int
)
