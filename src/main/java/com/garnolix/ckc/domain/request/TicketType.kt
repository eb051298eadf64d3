package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

/**
 * One ticket line of an order. Vouchers are sent with only qty and the barcode; the server then
 * finds the ticket type of the barcode. Null fields are left out of the JSON.
 */
data class TicketType(
    @SerializedName("PriceInCents")
    val priceInCents: Int? = null,
    @SerializedName("Qty")
    val qty: Int,
    @SerializedName("TicketTypeCode")
    val ticketTypeCode: String? = null,
    @SerializedName("BookingFeeOverride")
    val bookingFeeOverride: Int? = null,
    @SerializedName("OptionalBarcode")
    val optionalBarcode: String? = null,
    @SerializedName("OptionalBarcodePin")
    val optionalBarcodePin: String? = null,
    @SerializedName("LoyaltyRecognitionId")
    val loyaltyRecognitionId: String? = null,
    @SerializedName("LoyaltyRecognitionSequence")
    val loyaltyRecognitionSequence: String? = null,
    @SerializedName("ThirdPartyMemberScheme")
    val thirdPartyMemberScheme: String? = null
)
