/*
 * Gson request model carrying the email and pass fields for authentication.
 */
package com.garnolix.ckc.pay_u.domain.request

import com.google.gson.annotations.SerializedName

data class Auth(
    @SerializedName("email")
    var email: String,
    @SerializedName("pass")
    var pass: String
)
