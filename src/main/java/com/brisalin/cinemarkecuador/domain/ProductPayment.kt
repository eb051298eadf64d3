/*
 * Describes one purchased product line, with name, quantity, unit price and total, each as a
 * nullable string under the JSON keys name, quantity, unit_price and total. Quantity and prices
 * are never converted to numbers here, so any caller doing arithmetic on them must parse them
 * first and handle null or non-numeric text.
 */
package com.brisalin.cinemarkecuador.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductPayment {
    @Expose
    @SerializedName("name")
    private var name: String? = null

    @Expose
    @SerializedName("quantity")
    private var quantity: String? = null

    @Expose
    @SerializedName("unit_price")
    private var unitPrice: String? = null

    @Expose
    @SerializedName("total")
    private var total: String? = null

    fun getName(): String? {
        return name
    }

    fun setName(name: String) {
        this.name = name
    }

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
