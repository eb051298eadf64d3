package com.garnolix.ckc.content.domian

import com.google.gson.annotations.SerializedName

/**
 * The promotions under one tag, such as "Boletería" or "Confitería".
 */
data class PromotionTransfer(
    @SerializedName("tag")
    val tag: String? = null,
    @SerializedName("contents")
    val contents: List<ContentItem> = emptyList()
)
