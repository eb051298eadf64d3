/*
 * Request body for checking a typed code. token and memberId have no default, so every caller must
 * pass them, even as null.
 */
package com.garnolix.ckc.user.domain

import com.google.gson.annotations.SerializedName

data class EmailVerifyRequestDTO(
    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("token")
    val token: Long?,
    @SerializedName("memberId")
    val memberId: String?,
    @SerializedName("optionalClientId")
    val optionalClientId: String? = null
)
