/*
 * The buyer of a gateway order as Gson serializes it: contact phone, identity document number,
 * email, full name, the merchant's own buyer id and a shipping address. All fields are nullable,
 * and the nested Builder fills them one call at a time.
 */
package com.garnolix.ckc.domain.payment.co.payu

import com.google.gson.annotations.SerializedName

data class Buyer(
    @SerializedName("contactPhone")
    val contactPhone: String?,
    @SerializedName("dniNumber")
    val dniNumber: String?,
    @SerializedName("emailAddress")
    val emailAddress: String?,
    @SerializedName("fullName")
    val fullName: String?,
    @SerializedName("merchantBuyerId")
    val merchantBuyerId: String?,
    @SerializedName("shippingAddress")
    val shippingAddress: ShippingAddress?
) {

    /**
     * Setters take non-null values and return the builder itself, so calls chain in any order; a
     * field never set stays null, and build() does no check, so an empty Buyer can be built.
     */
    class Builder {
        private var contactPhone: String? = null
        private var dniNumber: String? = null
        private var emailAddress: String? = null
        private var fullName: String? = null
        private var merchantBuyerId: String? = null
        private var shippingAddress: ShippingAddress? = null

        fun contactPhone(contactPhone: String) = apply { this.contactPhone = contactPhone }

        fun dniNumber(dniNumber: String) = apply { this.dniNumber = dniNumber }

        fun emailAddress(emailAddress: String) = apply { this.emailAddress = emailAddress }

        fun fullName(fullName: String) = apply { this.fullName = fullName }

        fun merchantBuyerId(merchantBuyerId: String) = apply { this.merchantBuyerId = merchantBuyerId }

        fun shippingAddress(shippingAddress: ShippingAddress) = apply { this.shippingAddress = shippingAddress }

        fun build() = Buyer(contactPhone, dniNumber, emailAddress, fullName, merchantBuyerId, shippingAddress)
    }
}
