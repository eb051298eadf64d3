/*
 * Gson request model naming a payer, with optional start and end dates left null when unset.
 */
package com.garnolix.ckc.pay_u.domain.request

import com.google.gson.annotations.SerializedName

data class CreditCardTokenInformation(
    @SerializedName("endDate")
    var endDate: String? = null,

    @SerializedName("payerId")
    var payerId: String,

    @SerializedName("startDate")
    var startDate: String? = null
)
