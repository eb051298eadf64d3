package com.garnolix.ckc.domain.responses.movie

import com.google.gson.annotations.SerializedName

/**
 * The billboard: one entry per film and theater.
 */
data class FilmByCityResponse(
    @SerializedName("value")
    val value: List<Value>? = null
)
