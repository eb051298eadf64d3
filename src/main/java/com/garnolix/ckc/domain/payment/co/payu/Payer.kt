/*
 * The payer of a gateway charge as Gson serializes it: contact phone, identity document number,
 * email, full name, the merchant's payer id and a billing address. It matches Buyer field by field
 * except for merchantPayerId and a billing address in place of the shipping address.
 */
package com.garnolix.ckc.domain.payment.co.payu

import com.google.gson.annotations.SerializedName

data class Payer(
    @SerializedName("contactPhone")
    val contactPhone: String?,
    @SerializedName("dniNumber")
    val dniNumber: String?,
    @SerializedName("emailAddress")
    val emailAddress: String?,
    @SerializedName("fullName")
    val fullName: String?,
    @SerializedName("merchantPayerId")
    val merchantPayerId: String?,
    @SerializedName("billingAddress")
    val billingAddress: BillingAddress?
) {

    /**
     * Chained setters accept only non-null values; a field never set stays null and build()
     * performs no check.
     */
    class Builder {
        private var contactPhone: String? = null
        private var dniNumber: String? = null
        private var emailAddress: String? = null
        private var fullName: String? = null
        private var merchantPayerId: String? = null
        private var billingAddress: BillingAddress? = null

        fun contactPhone(contactPhone: String) = apply { this.contactPhone = contactPhone }

        fun dniNumber(dniNumber: String) = apply { this.dniNumber = dniNumber }

        fun emailAddress(emailAddress: String) = apply { this.emailAddress = emailAddress }

        fun fullName(fullName: String) = apply { this.fullName = fullName }

        fun merchantPayerId(merchantPayerId: String) = apply { this.merchantPayerId = merchantPayerId }

        fun billingAddress(billingAddress: BillingAddress) = apply { this.billingAddress = billingAddress }

        fun build() = Payer(contactPhone, dniNumber, emailAddress, fullName, merchantPayerId, billingAddress)
    }
}
