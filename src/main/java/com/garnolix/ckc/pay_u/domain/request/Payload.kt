/*
 * Envelope for a request body in which each section is a nullable field, serialized under its own
 * JSON key.
 */
package com.garnolix.ckc.pay_u.domain.request

import com.google.gson.annotations.SerializedName
import com.garnolix.ckc.pay_u.domain.CreditCardToken

/**
 * Every field defaults to null, so callers fill in only the sections a given request needs.
 */
data class Payload(
    @SerializedName("creditCardTokenInformation")
    var creditCardTokenInformation: CreditCardTokenInformation? = null,

    @SerializedName("creditCardToken")
    var creditCardToken: CreditCardToken? = null,

    @SerializedName("bankListInformation")
    var bankListInformation: BankListInformation? = null,

    @SerializedName("removeCreditCardToken")
    var removeCreditCardToken: RemoveCreditCardToken? = null,

    @SerializedName("auth")
    var auth: Auth? = null
)
