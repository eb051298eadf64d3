/*
 * A latitude and longitude pair as doubles, with no JSON key mapping.
 */
package com.garnolix.ckc.domain.responses.city

data class LocationCity(
    val latitude: Double,
    val longitude: Double
)
