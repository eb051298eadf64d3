/*
 * Holds one PayU credit card token as a Gson-mapped data class whose fields are all nullable with
 * null defaults, so a response that lacks some fields still deserializes. The nested Builder
 * collects the six fields needed to create a token, and build refuses to produce one unless all
 * six were set.
 */
package com.garnolix.ckc.pay_u.domain

import com.google.gson.annotations.SerializedName

data class CreditCardToken(
    @SerializedName("creationDate") var creationDate: String? = null,
    @SerializedName("creditCardTokenId")  var creditCardTokenId: String? = null,
    @SerializedName("errorDescription")  var errorDescription: String? = null,
    @SerializedName("expirationDate")  var expirationDate: String? = null,
    @SerializedName("identificationNumber")  var identificationNumber: String? = null,
    @SerializedName("maskedNumber")  var maskedNumber: String? = null,
    @SerializedName("name")  var name: String? = null,
    @SerializedName("number")  var number: String? = null,
    @SerializedName("payerId")  var payerId: String? = null,
    @SerializedName("paymentMethod")  var paymentMethod: String? = null
) {

    /**
     * The builder never sets creationDate, creditCardTokenId, errorDescription or maskedNumber, so
     * they stay null. Each setter returns the builder so calls can be chained.
     */
    class Builder {

        private var payerId: String? = null
        private var name: String? = null
        private var identificationNumber: String? = null
        private var paymentMethod: String? = null
        private var number: String? = null
        private var expirationDate: String? = null

        fun payerId(payerId: String) = apply { this.payerId = payerId }

        fun name(name: String) = apply { this.name = name }

        fun identificationNumber(identificationNumber: String) = apply {
            this.identificationNumber = identificationNumber
        }

        fun paymentMethod(paymentMethod: String) = apply { this.paymentMethod = paymentMethod }

        fun number(number: String) = apply { this.number = number }

        fun expirationDate(expirationDate: String) = apply { this.expirationDate = expirationDate }

        /**
         * The arguments are checked in order, and the first unset field throws
         * IllegalStateException with its message. For example, a builder with everything but
         * number set fails with "number is required". Empty strings pass the check.
         */
        fun build() = CreditCardToken(
            payerId = checkNotNull(payerId) { "payerId is required" },
            name = checkNotNull(name) { "name is required" },
            identificationNumber = checkNotNull(identificationNumber) { "identificationNumber is required" },
            paymentMethod = checkNotNull(paymentMethod) { "paymentMethod is required" },
            number = checkNotNull(number) { "number is required" },
            expirationDate = checkNotNull(expirationDate) { "expirationDate is required" }
        )
    }
}
