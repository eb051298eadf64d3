package com.garnolix.ckc.tokenization.domain

import com.google.gson.annotations.SerializedName

/**
 * The owner of the cards in the vault.
 */
data class User(
    @SerializedName("email")
    val email: String?,
    @SerializedName("id")
    val id: String
)
