/*
 * The card of a gateway charge: name, number and expiration date are required, while the security
 * code may be null.
 */
package com.garnolix.ckc.domain.payment.co.payu

import com.google.gson.annotations.SerializedName

/**
 * expirationDate is "yyyy/MM", as PayU expects.
 */
data class CreditCard(
    @SerializedName("name")
    val name: String,
    @SerializedName("number")
    val number: String,
    @SerializedName("expirationDate")
    val expirationDate: String,
    @SerializedName("securityCode")
    val securityCode: String?
) {

    /**
     * Fields start null so the builder can be filled in any order before build().
     */
    class Builder {
        private var name: String? = null
        private var number: String? = null
        private var expirationDate: String? = null
        private var securityCode: String? = null

        fun name(name: String) = apply { this.name = name }

        fun number(number: String) = apply { this.number = number }

        fun expirationDate(expirationDate: String) = apply { this.expirationDate = expirationDate }

        fun securityCode(securityCode: String?) = apply { this.securityCode = securityCode }

        /**
         * checkNotNull throws IllegalStateException with the given message when a required field
         * was never set, so a card without, say, its number fails here rather than at
         * serialization; securityCode passes through even when null.
         */
        fun build() = CreditCard(
            name = checkNotNull(name) { "name is required" },
            number = checkNotNull(number) { "number is required" },
            expirationDate = checkNotNull(expirationDate) { "expirationDate is required" },
            securityCode = securityCode
        )
    }
}
