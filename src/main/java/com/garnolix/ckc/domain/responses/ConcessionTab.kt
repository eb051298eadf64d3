/*
 * A named concession tab with its items; items is a var, so it can be replaced after parsing.
 */
package com.garnolix.ckc.domain.responses

import com.google.gson.annotations.SerializedName

data class ConcessionTab(
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("ConcessionItems")
    var concessionItems: List<ConcessionItem>? = null
)
