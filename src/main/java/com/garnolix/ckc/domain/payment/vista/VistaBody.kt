/*
 * Carries the customer identity document, email, name and phone, plus the payment info used to
 * complete an order once it is paid. Fields default to null, so it can be built directly with
 * named arguments or through the Builder.
 */
package com.garnolix.ckc.domain.payment.vista

import com.google.gson.annotations.SerializedName

/**
 * The customer data and payment line of a Vista order completion. Null fields are left out.
 */
data class VistaBody(
    @SerializedName("CustomerDNI")
    val customerDNI: String? = null,
    @SerializedName("CustomerEmail")
    val customerEmail: String? = null,
    @SerializedName("CustomerName")
    val customerName: String? = null,
    @SerializedName("CustomerPhone")
    val customerPhone: String? = null,
    @SerializedName("PaymentInfo")
    val paymentInfo: PaymentInfo? = null
) {

    /**
     * Setters take non-null values and chain; build() passes every field through unchecked, so the
     * caller decides which customer data to include.
     */
    class Builder {
        private var customerDNI: String? = null
        private var customerEmail: String? = null
        private var customerName: String? = null
        private var customerPhone: String? = null
        private var paymentInfo: PaymentInfo? = null

        fun customerDNI(customerDNI: String) = apply { this.customerDNI = customerDNI }

        fun customerEmail(customerEmail: String) = apply { this.customerEmail = customerEmail }

        fun customerName(customerName: String) = apply { this.customerName = customerName }

        fun customerPhone(customerPhone: String) = apply { this.customerPhone = customerPhone }

        fun paymentInfo(paymentInfo: PaymentInfo) = apply { this.paymentInfo = paymentInfo }

        fun build() = VistaBody(customerDNI, customerEmail, customerName, customerPhone, paymentInfo)
    }
}
