/*
 * Gson model of a verified email record. The id property is read from the JSON key _id.
 */
package com.brisalin.cinemarkecuador.loyalty.response

import com.google.gson.annotations.SerializedName

data class EmailVerified (
    @SerializedName("countryCode")
    var countryCode : String,

    @SerializedName("createdAt")
    var createdAt: String,

    @SerializedName("email")
    var email: String,

    @SerializedName("_id")
    var id: String
)
