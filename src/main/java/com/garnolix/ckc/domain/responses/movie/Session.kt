/*
 * One showing of a scheduled film in a theater; the screen number and free seats default to 0 and
 * attributes to an empty list.
 */
package com.garnolix.ckc.domain.responses.movie

import com.google.gson.annotations.SerializedName

data class Session(
    @SerializedName("scheduledFilmId")
    val scheduledFilmId: String? = null,
    @SerializedName("sessionId")
    val sessionId: String? = null,
    @SerializedName("showtime")
    val showtime: String? = null,
    @SerializedName("screenNumber")
    val screenNumber: Int = 0,
    @SerializedName("seatsAvailable")
    val seatsAvailable: Int = 0,
    @SerializedName("attributes")
    val attributes: List<Attribute> = emptyList()
)
