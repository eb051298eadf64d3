/*
 * Holds one concession line of an order, each field mapped by Gson to the JSON key in its
 * annotation.
 */
package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName
import com.garnolix.ckc.domain.responses.PackageChildItems

/**
 * Package child items and variable price default to null when a caller omits them.
 */
data class ConcessionRequest(

    @field:SerializedName("Description")
    var description: String,

    @field:SerializedName("ItemId")
    var itemId: String,

    @field:SerializedName("PriceInCents")
    var priceInCents: Int,

    @field:SerializedName("Quantity")
    var quantity: Int,

    @field:SerializedName("PackageChildItems")
    var packageChildItems: List<PackageChildItems>? = null,

    @field:SerializedName("VariablePriceInCents")
    var variablePriceInCents: Int? = null,
)
