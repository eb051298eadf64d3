/*
 * Password recovery request body with username, e-mail address and an optional client id.
 */
package com.garnolix.ckc.user.domain

import com.google.gson.annotations.SerializedName

data class UserRecoveryPasswordDTO(
    @SerializedName("Username")
    val username: String,
    @SerializedName("EmailAddress")
    val emailAddress: String,
    @SerializedName("OptionalClientId")
    val optionalClientId: String? = null
)
