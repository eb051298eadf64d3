/*
 * Login result with PascalCase keys. LoyaltyMember stays a raw JsonObject for its user to read.
 */
package com.garnolix.ckc.user.domain

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class UserloggedDTO(
    @SerializedName("Result")
    val result: Int = 0,
    @SerializedName("IsWebAccountActivated")
    val isWebAccountActivated: Boolean = false,
    @SerializedName("LoyaltyMember")
    val loyaltyMember: JsonObject? = null
)
