/*
 * Login request body with PascalCase keys. ReturnMember defaults to true and OptionalClientId to
 * null, so a caller must give only session, login and password.
 */
package com.garnolix.ckc.user.domain

import com.google.gson.annotations.SerializedName

data class UserLoginDTO(
    @SerializedName("UserSessionId")
    val userSessionId: String,
    @SerializedName("MemberLogin")
    val memberLogin: String,
    @SerializedName("MemberPassword")
    val memberPassword: String,
    @SerializedName("ReturnMember")
    val returnMember: Boolean = true,
    @SerializedName("OptionalClientId")
    val optionalClientId: String? = null
)
