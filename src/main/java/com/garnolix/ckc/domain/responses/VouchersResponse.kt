package com.garnolix.ckc.domain.responses

import com.google.gson.annotations.SerializedName

/**
 * The ticket types a voucher barcode may be redeemed for; empty when the barcode is unknown.
 */
data class VouchersResponse(
    @SerializedName("Tickets")
    val tickets: List<Ticket> = emptyList()
)
