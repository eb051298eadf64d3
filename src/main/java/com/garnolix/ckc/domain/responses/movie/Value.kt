package com.garnolix.ckc.domain.responses.movie

import com.google.gson.annotations.SerializedName

/**
 * A film as shown in one theater, with its sessions there.
 */
data class Value(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("scheduledFilmId")
    val scheduledFilmId: String? = null,
    @SerializedName("cinemaId")
    val cinemaId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("titleAlt")
    val titleAlt: String? = null,
    @SerializedName("rating")
    val rating: String? = null,
    @SerializedName("synopsis")
    val synopsis: String? = null,
    @SerializedName("openingDate")
    val openingDate: String? = null,
    @SerializedName("filmHOPK")
    val filmHOPK: String? = null,
    @SerializedName("filmHOCode")
    val filmHOCode: String? = null,
    @SerializedName("runTime")
    val runTime: String? = null,
    @SerializedName("trailerUrl")
    val trailerUrl: String? = null,
    @SerializedName("graphicUrl")
    val graphicUrl: String? = null,
    @SerializedName("corporateFilmId")
    val corporateFilmId: String? = null,
    @SerializedName("coverImageUrl")
    val coverImageUrl: String? = null,
    @SerializedName("isSaleConditionEnable")
    val isSaleConditionEnable: Boolean? = null,
    @SerializedName("saleConditionMessage")
    val saleConditionMessage: String? = null,
    @SerializedName("sessions")
    val sessions: List<Session>? = null,
    @SerializedName("cast")
    val cast: List<Cast>? = null
)
