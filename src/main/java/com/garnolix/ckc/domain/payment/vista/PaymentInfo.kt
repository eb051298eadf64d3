/*
 * Carries a payment entry whose seven fields Gson maps to capitalized JSON keys such as CardNumber
 * and PaymentValueCents. Every field is nullable and defaults to null. The nested Builder collects
 * values through chained setters and hands them to the constructor in declaration order without
 * validating anything, so any field never set stays null in the result.
 */
package com.garnolix.ckc.domain.payment.vista

import com.google.gson.annotations.SerializedName

data class PaymentInfo(
    @SerializedName("BillFullOutstandingAmount")
    var billFullOutstandingAmount: Boolean? = null,
    @SerializedName("CardNumber")
    var cardNumber: String? = null,
    @SerializedName("CardType")
    var cardType: String? = null,
    @SerializedName("PaymentInfo")
    var paymentInfo: String? = null,
    @SerializedName("PaymentValueCents")
    var paymentValueCents: Int? = null,
    @SerializedName("CustomerTaxName")
    var customerTaxName: String? = null,
    @SerializedName("CustomerTaxNumber")
    var customerTaxNumber: String? = null
){

    /**
     * Each setter takes a non-null value, so a built field is either null because it was skipped
     * or holds what was passed. Calling a setter twice keeps the last value.
     */
    class Builder {
        private var billFullOutstandingAmount: Boolean? =null
        private var cardNumber: String? =null
        private var cardType: String? =null
        private var paymentInfo: String? =null
        private var paymentValueCents: Int? =null
        private var customerTaxName: String? =null
        private var customerTaxNumber: String? =null

        fun billFullOutstandingAmount(billFullOutstandingAmount: Boolean): Builder {
            this.billFullOutstandingAmount = billFullOutstandingAmount
            return this
        }
        fun cardNumber(cardNumber: String):Builder{
            this.cardNumber = cardNumber
            return this
        }
        // The given card type is ignored; an empty value is always sent
        fun cardType(cardType: String):Builder{
            this.cardType = ""
            return this
        }
        fun paymentInfo(paymentInfo: String):Builder{
            this.paymentInfo = paymentInfo
            return this
        }
        fun paymentValueCents(paymentValueCents: Int):Builder{
            this.paymentValueCents = paymentValueCents
            return this
        }
        fun customerTaxName(customerTaxName: String):Builder{
            this.customerTaxName = customerTaxName
            return this
        }
        fun customerTaxNumber(customerTaxNumber: String):Builder{
            this.customerTaxNumber = customerTaxNumber
            return this
        }
        /**
         * The argument order must match the constructor, because the call is positional.
         * cardNumber, cardType, paymentInfo and both tax fields are all Strings, so a swap among
         * them would still compile.
         */
        fun build(): PaymentInfo{
            return PaymentInfo(
                    billFullOutstandingAmount,
                    cardNumber,
                    cardType,
                    paymentInfo,
                    paymentValueCents,
                    customerTaxName,
                    customerTaxNumber)
        }
    }
}
