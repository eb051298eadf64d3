package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

/**
 * Removes tickets from the order; an empty removal list removes every voucher ticket.
 */
data class OrderVoucherDelete(
    @SerializedName("OptionalClientId")
    val optionalClientId: String,
    @SerializedName("ReturnOrder")
    val returnOrder: Boolean,
    @SerializedName("TicketRemovals")
    val ticketRemovals: List<TicketRemoval>,
    @SerializedName("UserSessionId")
    val userSessionId: String,
    @SerializedName("InternalOrderId")
    val internalOrderId: String
)
