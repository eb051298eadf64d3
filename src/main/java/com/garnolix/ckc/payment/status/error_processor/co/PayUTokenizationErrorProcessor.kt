/*
 * Maps a tokenization response to a CkcError with the same logic as the payment processor. The
 * response's string form is parsed as a PayUResponse, and the transaction state selects the
 * category. Its state and response code are carried into the error.
 */
package com.garnolix.ckc.payment.status.error_processor.co

import com.google.gson.Gson
import com.garnolix.ckc.payment.status.error_processor.CkcError
import com.garnolix.ckc.payment.status.error_processor.ErrorProcessor
import com.garnolix.ckc.payment.status.error_processor.co.model.PayUResponse
import com.garnolix.ckc.payment.status.error_processor.co.model.TransactionResponse

class PayUTokenizationErrorProcessor : ErrorProcessor {
    override fun getError(response: Any): CkcError {
        // A new Gson is created per call, and response must stringify to JSON matching
        // PayUResponse.
        val payUResponse = Gson().fromJson(response.toString(), PayUResponse::class.java)
        return checkError(payUResponse)
    }

    private fun checkError(payUResponse: PayUResponse): CkcError {
        return when {
            // A pending state is reported as GENERAL_ERROR, like unrecognised states, not as a
            // separate category.
            payUResponse.transactionResponse.state == TransactionResponse.STATE_PENDING -> {
                // A null responseCode becomes an empty string here and in each other branch.
                CkcError(
                        CkcError.GENERAL_ERROR,
                        payUResponse.transactionResponse.responseCode ?: "",
                        payUResponse.transactionResponse.state
                )
            }
            payUResponse.transactionResponse.state == TransactionResponse.STATE_DECLINED -> {
                CkcError(
                        CkcError.DECLINED,
                        payUResponse.transactionResponse.responseCode ?: "",
                        payUResponse.transactionResponse.state
                )
            }
            else -> {
                CkcError(
                        CkcError.GENERAL_ERROR,
                        payUResponse.transactionResponse.responseCode ?: "",
                        payUResponse.transactionResponse.state
                )
            }
        }
    }
}
