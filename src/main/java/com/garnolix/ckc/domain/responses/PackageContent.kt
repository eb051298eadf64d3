/*
 * Groups a package's concession items and tickets as read from JSON.
 */
package com.garnolix.ckc.domain.responses

import com.google.gson.annotations.SerializedName

data class PackageContent(
    @SerializedName("Concessions")
    var concessions: List<ConcessionItemPack>? = null,
    @SerializedName("Tickets")
    var tickets: List<Ticket>
)
