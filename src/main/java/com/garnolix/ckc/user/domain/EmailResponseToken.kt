package com.garnolix.ckc.user.domain

import com.google.gson.annotations.SerializedName

/**
 * The code was sent; it expires at expiresAt. Both times are yyyy-MM-dd'T'HH:mm:ss.SSS.
 */
data class EmailResponseToken(
    @SerializedName("expiresAt")
    val expiresAt: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null
)
