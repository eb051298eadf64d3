/*
 * Holds the payment details of a transaction as Gson reads them from JSON: auth_code,
 * reference_code, card, pay_method and transaction_code map to private nullable strings. Each
 * field has a getter and a setter, and the setters take non-null strings, so a field set through
 * them cannot be cleared back to null.
 */
package com.brisalin.cinemarkecuador.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TransactionDetail {
    @SerializedName("auth_code")
    @Expose
    private var authCode: String? = null
    @SerializedName("reference_code")
    @Expose
    private var referenceCode: String? = null
    /**
     * card is kept as whatever string the JSON carries; nothing here masks or formats it.
     */
    @SerializedName("card")
    @Expose
    private var card: String? = null
    @SerializedName("pay_method")
    @Expose
    private var payMethod: String? = null
    @SerializedName("transaction_code")
    @Expose
    private var transactionCode: String? = null

    fun getTransactionCode(): String? {
        return transactionCode
    }

    fun setTransactionCode(transactionCode: String) {
        this.transactionCode = transactionCode
    }

    fun getAuthCode(): String? {
        return authCode
    }

    fun setAuthCode(authCode: String) {
        this.authCode = authCode
    }

    fun getReferenceCode(): String? {
        return referenceCode
    }

    fun setReferenceCode(referenceCode: String) {
        this.referenceCode = referenceCode
    }

    fun getPayMethod(): String? {
        return payMethod
    }

    fun setPayMethod(payMethod: String) {
        this.payMethod = payMethod
    }

    fun getCard(): String? {
        return card
    }

    fun setCard(card: String) {
        this.card = card
    }
}
