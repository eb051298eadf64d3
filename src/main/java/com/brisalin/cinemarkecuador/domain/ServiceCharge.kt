/*
 * Holds one service-charge line as Gson maps it from JSON: the quantity, unit_price and total keys
 * fill private nullable string fields, which the getters and setters expose.
 */
package com.brisalin.cinemarkecuador.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ServiceCharge {
    /**
     * All three values stay strings, and each stays null when its JSON key is absent; nothing here
     * parses or checks them as numbers.
     */
    @SerializedName("quantity")
    @Expose
    private var quantity: String? = null
    @SerializedName("unit_price")
    @Expose
    private var unitPrice: String? = null
    @SerializedName("total")
    @Expose
    private var total: String? = null

    fun getQuantity(): String? {
        return quantity
    }

    fun setQuantity(quantity: String) {
        this.quantity = quantity
    }

    fun getUnitPrice(): String? {
        return unitPrice
    }

    fun setUnitPrice(unitPrice: String) {
        this.unitPrice = unitPrice
    }

    fun getTotal(): String? {
        return total
    }

    fun setTotal(total: String) {
        this.total = total
    }
}
