/*
 * Carries a user's country code and email, with an optional token, member id and optionalClientId,
 * each serialized by Gson under its own field name.
 */
package com.brisalin.cinemarkecuador.domain

import com.google.gson.annotations.SerializedName

data class UserEmail(
    @SerializedName("countryCode") var countryCode: String,
    @SerializedName("email") var email: String,
    @SerializedName("token") var token: Long? = null,
    @SerializedName("memberId") var memberId: String? = null,
    @SerializedName("optionalClientId") var optionalClientId: String? = null
)
