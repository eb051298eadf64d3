package com.garnolix.ckc.payment.status.error_processor

/**
 * Reads a gateway's answer into a CkcError.
 */
interface ErrorProcessor {

    fun getError(response: Any): CkcError
}
