/*
 * Gson model of the country code and email nested in ResponseToken.
 */
package com.brisalin.cinemarkecuador.loyalty.response

import com.google.gson.annotations.SerializedName

data class Data (
    @SerializedName("countryCode")
    var countryCode: String,

    @SerializedName("email")
    var email: String
)
