/*
 * One session's entry for OrderVoucherDelete; the ticket id list and the package-ticket id list
 * are both optional and null by default.
 */
package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

data class TicketRemoval(
    @SerializedName("SessionId")
    val sessionId: Int,
    @SerializedName("Tickets")
    val tickets: List<Int>? = null,
    @SerializedName("PackageTicketsIds")
    val packageTicketsIds: List<Int>? = null
)
