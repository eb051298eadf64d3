/*
 * A city by name with its theaters; both default to empty values.
 */
package com.garnolix.ckc.domain.responses.city

import com.google.gson.annotations.SerializedName

data class City(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("theaters")
    val theaters: List<Theater> = emptyList()
)
