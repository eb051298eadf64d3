/*
 * Wraps a PaymentDetail together with an app identifier, a numeric id and an email, which Gson
 * maps to the keys app_identifier, id, email and payment_detail. Every field starts out null, and
 * a value is sent only once it is set or read from JSON.
 */
package com.brisalin.cinemarkecuador.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestPaymentDetail {
    @Expose
    @SerializedName("app_identifier")
    private var appIdentifier: String? = null

    /**
     * Unlike the other fields, id is a public property with no explicit accessors and may be set
     * back to null.
     */
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("email")
    private var email: String? = null

    @Expose
    @SerializedName("payment_detail")
    private var paymentDetail: PaymentDetail? = null

    fun getAppIdentifier(): String? {
        return appIdentifier
    }

    fun setAppIdentifier(appIdentifier: String) {
        this.appIdentifier = appIdentifier
    }

    fun getPaymentDetail(): PaymentDetail? {
        return paymentDetail
    }

    fun setPaymentDetail(paymentDetail: PaymentDetail) {
        this.paymentDetail = paymentDetail
    }

    fun getEmail(): String? {
        return email
    }

    fun setEmail(email: String) {
        this.email = email
    }
}
