/*
 * Request envelope: a Gateway value and a Payload, sent under the keys gateway and payload.
 */
package com.garnolix.ckc.pay_u.domain.request

import com.google.gson.annotations.SerializedName
import com.garnolix.ckc.domain.payment.Gateway

data class RequestPayU(
    @SerializedName("gateway")
    val gateway: Gateway,
    @SerializedName("payload")
    val payload: Payload
)
