/*
 * Wraps the list of concession tabs, which defaults to an empty list.
 */
package com.garnolix.ckc.domain.responses

import com.google.gson.annotations.SerializedName

data class ConcessionTabsResponses(
    @SerializedName("ConcessionTabs")
    val concessionTabs: List<ConcessionTab> = emptyList()
)
