package com.garnolix.ckc.payment.status.error_processor

/**
 * A failed payment: type is GENERAL_ERROR or DECLINED, code the gateway's response code and
 * message the gateway's state or text.
 */
data class CkcError(
    val type: Int,
    val code: String,
    val message: String
) {
    companion object {
        const val GENERAL_ERROR = 0
        const val DECLINED = 1
    }
}
