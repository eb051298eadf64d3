/*
 * Gson target for a list of concession items; the list defaults to null.
 */
package com.garnolix.ckc.domain.responses

import com.google.gson.annotations.SerializedName

data class ConcessionResponse(
    @SerializedName("ConcessionItems")
    val concessionItems: List<ConcessionItem>? = null
)
