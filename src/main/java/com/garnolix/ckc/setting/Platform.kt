package com.garnolix.ckc.setting

import com.google.gson.annotations.SerializedName

/**
 * Identifies the calling app. Sent with the first cart request of an order, and companyId also
 * as a query of the concession calls.
 */
data class Platform(
    @SerializedName("companyId")
    val companyId: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("version")
    val version: String
)
