package com.garnolix.ckc.pay_u.domain

import com.google.gson.annotations.SerializedName

/**
 * A bank that takes PSE transfers.
 */
data class Bank(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("pseCode")
    val pseCode: String? = null
)
