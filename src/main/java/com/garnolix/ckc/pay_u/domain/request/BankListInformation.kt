/*
 * Asks for the bank list of a payment method; language is sent under the paymentCountry key.
 */
package com.garnolix.ckc.pay_u.domain.request

import com.google.gson.annotations.SerializedName

data class BankListInformation(
    @SerializedName("paymentMethod")
    val paymentMethod: String,
    @SerializedName("paymentCountry")
    val language: String
)
