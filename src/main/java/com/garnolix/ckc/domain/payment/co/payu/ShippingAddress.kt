/*
 * The buyer's shipping address, holding only a phone, which stays null if the builder never sets
 * it.
 */
package com.garnolix.ckc.domain.payment.co.payu

import com.google.gson.annotations.SerializedName

data class ShippingAddress(
    @SerializedName("phone")
    val phone: String?
) {

    class Builder {
        private var phone: String? = null

        fun phone(phone: String) = apply { this.phone = phone }

        fun build() = ShippingAddress(phone)
    }
}
