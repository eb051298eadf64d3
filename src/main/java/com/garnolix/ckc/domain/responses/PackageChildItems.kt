/*
 * Links a package to one contained item by ItemId and Quantity, read through Gson.
 */
package com.garnolix.ckc.domain.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The Expose flags on Id take effect only when Gson filters by Expose.
 */
data class PackageChildItems(
    @SerializedName("Id")
    @Expose(serialize = true,deserialize = false)
    var id : String? = null,
    @SerializedName("ItemId")
    var itemId : String? = null,
    @SerializedName("Quantity")
    var quantity : Int? = null
)
