package com.garnolix.ckc.domain.responses.city

import com.google.gson.annotations.SerializedName

/**
 * A theater with its content: the Vista data plus the cover picture and the tariffs text.
 */
data class TheaterResponse(
    @SerializedName("Vista")
    val Vista: Theater,
    @SerializedName("CoverImageMobileUrl")
    val CoverImageMobileUrl: String? = null,
    @SerializedName("TariffsText")
    val TariffsText: String? = null
)
