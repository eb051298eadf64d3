package com.garnolix.ckc.domain.responses.movie

import com.google.gson.annotations.SerializedName

/**
 * A session attribute, such as a format or the language.
 */
data class Attribute(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("shortName")
    val shortName: String? = null
)
