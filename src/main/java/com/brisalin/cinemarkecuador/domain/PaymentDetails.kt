/*
 * Holds the money section of a payment: subtotal, duties and total as strings, plus lists of
 * product lines and service charges, mapped by Gson under snake_case keys. The amounts are kept as
 * the received text and are never parsed or summed here, so this class does not enforce that total
 * agrees with subtotal and duties.
 */
package com.brisalin.cinemarkecuador.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentDetails {
    @Expose
    @SerializedName("subtotal")
    private var subtotal: String? = null

    @Expose
    @SerializedName("duties")
    private var duties: String? = null

    @Expose
    @SerializedName("total")
    private var total: String? = null

    @Expose
    @SerializedName("products")
    private var products: List<ProductPayment>? = null

    /**
     * The JSON key is the singular service_charge but holds a list, so a JSON object there in
     * place of an array makes Gson's parse fail.
     */
    @Expose
    @SerializedName("service_charge")
    private var serviceCharge: List<ServiceCharge>? = null

    fun getProducts(): List<ProductPayment>? {
        return products
    }

    /**
     * Keeps the caller's list reference, so later changes to a mutable list passed in show through
     * getProducts.
     */
    fun setProducts(products: List<ProductPayment>) {
        this.products = products
    }

    fun getServiceCharge(): List<ServiceCharge>? {
        return serviceCharge
    }

    fun setServiceCharge(serviceCharge: List<ServiceCharge>) {
        this.serviceCharge = serviceCharge
    }

    fun getSubtotal(): String? {
        return subtotal
    }

    fun setSubtotal(subtotal: String) {
        this.subtotal = subtotal
    }

    fun getDuties(): String? {
        return duties
    }

    fun setDuties(duties: String) {
        this.duties = duties
    }

    fun getTotal(): String? {
        return total
    }

    fun setTotal(total: String) {
        this.total = total
    }
}
