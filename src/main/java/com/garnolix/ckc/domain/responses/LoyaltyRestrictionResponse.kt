package com.garnolix.ckc.domain.responses

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * The loyalty items of a member for the session, handed on as they come.
 */
data class LoyaltyRestrictionResponse(
    @SerializedName("Result")
    val result: Int? = null,
    @SerializedName("TicketTypes")
    val ticketTypes: JsonArray? = null,
    @SerializedName("Discounts")
    val discounts: JsonArray? = null,
    @SerializedName("Concessions")
    val concessions: JsonArray? = null,
    @SerializedName("AdvanceBookings")
    val advanceBookings: JsonArray? = null
)
