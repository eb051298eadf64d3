package com.garnolix.ckc.domain.payment

import com.google.gson.annotations.SerializedName

/**
 * Routes a payments/commands call: which gateway (partner) runs which command.
 */
data class Gateway(
    @SerializedName("command")
    val command: String,
    @SerializedName("language")
    val language: String,
    @SerializedName("partner")
    val partner: String,
    @SerializedName("source")
    val source: String
)
