/*
 * The card of a gateway charge, built in one of two ways: BuilderToken for a saved card identified
 * by its token, BuilderGuest for a card typed in. Each builder sets only its own subset of fields
 * and leaves the others null, so Gson sends only the fields that path needs.
 */
package com.garnolix.ckc.domain.payment.ec.paymentez

import com.google.gson.annotations.SerializedName

/**
 * The card charged by Paymentez: either a saved card (token, with bin and last digits) or a card
 * typed in for this purchase.
 */
data class Card(
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("holder_name")
    val holderName: String? = null,
    @SerializedName("expiry_month")
    val expiryMonth: Int? = null,
    @SerializedName("expiry_year")
    val expiryYear: Int? = null,
    @SerializedName("cvc")
    val cvc: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("bin")
    val bin: String? = null
) {

    /**
     * Builds a saved-card reference: only token is required; cvc, type, number and bin are
     * optional, and holderName and the expiry fields are never set.
     */
    class BuilderToken {
        private var token: String? = null
        private var cvc: String? = null
        private var type: String? = null
        private var number: String? = null
        private var bin: String? = null

        fun addToken(token: String) = apply { this.token = token }

        fun addCvc(cvc: String) = apply { this.cvc = cvc }

        fun addType(type: String) = apply { this.type = type }

        fun addNumber(number: String) = apply { this.number = number }

        fun addBine(bin: String) = apply { this.bin = bin }

        /**
         * checkNotNull throws IllegalStateException with "token is required" when addToken was
         * never called.
         */
        fun build() = Card(
            number = number,
            cvc = cvc,
            type = type,
            token = checkNotNull(token) { "token is required" },
            bin = bin
        )
    }

    /**
     * Builds a typed-in card: number and both expiry parts are required, holder name, cvc and type
     * are optional, and token and bin stay null.
     */
    class BuilderGuest {
        private var holderName: String? = null
        private var number: String? = null
        private var expiryMonth: Int? = null
        private var expiryYear: Int? = null
        private var cvc: String? = null
        private var type: String? = null

        fun addHolderName(holderName: String) = apply { this.holderName = holderName }

        fun addNumber(number: String) = apply { this.number = number }

        fun addExpiryMonth(expiryMonth: Int) = apply { this.expiryMonth = expiryMonth }

        fun addExpiryYear(expiryYear: Int) = apply { this.expiryYear = expiryYear }

        fun addCvc(cvc: String) = apply { this.cvc = cvc }

        fun addType(type: String) = apply { this.type = type }

        /**
         * The checks run in number, month, year order, so the first missing one is reported; for
         * example, a card with number and expiryMonth but no expiryYear throws
         * IllegalStateException with "expiryYear is required".
         */
        fun build() = Card(
            number = checkNotNull(number) { "number is required" },
            holderName = holderName,
            expiryMonth = checkNotNull(expiryMonth) { "expiryMonth is required" },
            expiryYear = checkNotNull(expiryYear) { "expiryYear is required" },
            cvc = cvc,
            type = type
        )
    }
}
