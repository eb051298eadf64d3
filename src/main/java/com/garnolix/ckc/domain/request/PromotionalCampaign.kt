/*
 * Campaign reference with an id and an optional code that defaults to null.
 */
package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

data class PromotionalCampaign(
    @SerializedName("Id")
    val id: String,
    @SerializedName("Code")
    val code: String? = null
)
