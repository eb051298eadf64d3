package com.garnolix.ckc.user.domain

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A Vista loyalty member to sign up or update.
 */
data class UserDTO(
    @SerializedName("UserSessionId")
    val userSessionId: String,
    @SerializedName("OptionalClientId")
    val optionalClientId: String,
    @SerializedName("LoyaltyMember")
    val loyaltyMember: JsonObject
)
