package com.garnolix.ckc.domain.responses.city

import com.google.gson.annotations.SerializedName

/**
 * A Vista theater. Coordinates come as numeric strings.
 */
data class Theater(
    @SerializedName("cinemaId")
    val cinemaId: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("address1")
    val address1: String? = null,
    @SerializedName("address2")
    val address2: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("loyaltyCode")
    val loyaltyCode: String? = null,
    @SerializedName("latitude")
    val latitude: String? = null,
    @SerializedName("longitude")
    val longitude: String? = null
)
