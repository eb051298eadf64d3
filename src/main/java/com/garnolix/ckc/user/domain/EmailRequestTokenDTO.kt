/*
 * Request body asking for an e-mail code; JSON keys equal the property names.
 */
package com.garnolix.ckc.user.domain

import com.google.gson.annotations.SerializedName

data class EmailRequestTokenDTO(
    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("optionalClientId")
    val optionalClientId: String? = null
)
