/*
 * Carries one card as JSON with Gson's field names, every property nullable and null by default,
 * so the same type serves both listing and adding. The nested builder is the way to fill in a card
 * to add: it checks the required fields and turns the expiry numbers into strings.
 */
package com.garnolix.ckc.tokenization.domain

import com.google.gson.annotations.SerializedName

/**
 * A card in the Paymentez vault. Listed cards carry bin and last digits in number, the token and
 * whether they still wait for verification; a card to add carries the full number, expiry and cvc.
 */
data class Card(
    @SerializedName("bin")
    val bin: String? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("holder_name")
    val holderName: String? = null,
    @SerializedName("transaction_reference")
    val transactionReference: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("expiry_month")
    val expiryMonth: String? = null,
    @SerializedName("expiry_year")
    val expiryYear: String? = null,
    @SerializedName("cvc")
    val cvc: String? = null,
    @SerializedName("is_pending")
    val is_pending: Boolean? = null,
    @SerializedName("message")
    val message: String? = null
) {

    /**
     * Collects a card to add. Number, expiry month and expiry year must be set before build.
     * Holder name, cvc and type may stay null.
     */
    class BuilderAddCard {
        private var number: String? = null
        private var holderName: String? = null
        private var expiryMonth: Int? = null
        private var expiryYear: Int? = null
        private var cvc: String? = null
        private var type: String? = null

        /**
         * Each add method returns this same builder through apply, so calls chain in any order and
         * a repeated call overwrites the earlier value.
         */
        fun addNumber(number: String) = apply { this.number = number }

        fun addHolderName(holderName: String) = apply { this.holderName = holderName }

        fun addExpiryMonth(expiryMonth: Int) = apply { this.expiryMonth = expiryMonth }

        fun addExpiryYear(expiryYear: Int) = apply { this.expiryYear = expiryYear }

        fun addCvc(cvc: String) = apply { this.cvc = cvc }

        fun addType(type: String) = apply { this.type = type }

        /**
         * checkNotNull throws IllegalStateException with its message for the first missing field,
         * checked as number, then month, then year. Month and year become plain decimal strings
         * with no padding, so month 7 becomes "7", not "07". bin, token and the remaining fields
         * stay null.
         */
        fun build() = Card(
            number = checkNotNull(number) { "number is required" },
            holderName = holderName,
            expiryMonth = checkNotNull(expiryMonth) { "expiryMonth is required" }.toString(),
            expiryYear = checkNotNull(expiryYear) { "expiryYear is required" }.toString(),
            cvc = cvc,
            type = type
        )
    }
}
