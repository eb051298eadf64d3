package com.garnolix.ckc.payment.status

/**
 * response is the gateway's answer as JSON text ("" when there is none).
 */
data class StatusMessage(
    val messageOrderType: MessageOrderType,
    val response: String
)
