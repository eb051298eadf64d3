/*
 * Models a transaction request that Gson maps to and from JSON: a transaction id, state, email,
 * nested TransactionData, firebase identifier and platform, each under its snake_case key.
 */
package com.brisalin.cinemarkecuador.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TransactionRequest {
    /**
     * transactionId is a public var, so unlike the other fields it has no explicit getter or
     * setter; Kotlin's generated accessors serve it.
     */
    @SerializedName("transaction_id")
    @Expose
    var transactionId: Int? = null
    /**
     * state is a plain string; this class does not limit it to the labels in State.
     */
    @SerializedName("state")
    @Expose
    private var state: String? = null
    @SerializedName("email")
    @Expose
    private var email: String? = null
    /**
     * transactionData is a nested object, so Gson writes it as a JSON object under
     * transaction_data rather than as a string.
     */
    @SerializedName("transaction_data")
    @Expose
    private var transactionData: TransactionData? = null
    @SerializedName("firebase_identifier")
    @Expose
    private var firebaseIdentifier: String? = null
    @SerializedName("platform")
    @Expose
    private var platform: String? = null

    fun getEmail(): String? {
        return email
    }

    fun setEmail(email: String) {
        this.email = email
    }

    fun getState(): String? {
        return state
    }

    fun setState(state: String) {
        this.state = state
    }

    fun getFirebaseIdentifier(): String? {
        return firebaseIdentifier
    }

    fun setFirebaseIdentifier(firebaseIdentifier: String) {
        this.firebaseIdentifier = firebaseIdentifier
    }

    fun getPlatform(): String? {
        return platform
    }

    fun setPlatform(platform: String) {
        this.platform = platform
    }

    fun getTransactionData(): TransactionData? {
        return transactionData
    }

    fun setTransactionData(transactionData: TransactionData) {
        this.transactionData = transactionData
    }
}
