/*
 * Pairs a user session id with six Boolean flags, mapped by Gson to the annotated JSON keys, that
 * pick which kinds of data a request asks for.
 */
package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

/**
 * All seven fields are read-only and have no defaults, so each caller supplies every flag
 * explicitly.
 */
data class LoyaltyRestrictionRequest(

    @field:SerializedName("UserSessionId")
    val userSessionId: String,

    @field:SerializedName("GetTicketTypes")
    val getTicketTypes: Boolean,

    @field:SerializedName("GetDiscounts")
    val getDiscounts: Boolean,

    @field:SerializedName("GetConcessions")
    val getConcessions: Boolean,

    @field:SerializedName("SupressSelectedSessionDateTimeFilter")
    val supressSelectedSessionDateTimeFilter: Boolean,

    @field:SerializedName("GetAdvanceBookings")
    val getAdvanceBookings: Boolean,

    @field:SerializedName("GetAdvanceSeatingRecognitions")
    val getAdvanceSeatingRecognitions: Boolean,
)
