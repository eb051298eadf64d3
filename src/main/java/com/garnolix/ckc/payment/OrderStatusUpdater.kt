package com.garnolix.ckc.payment

import com.garnolix.ckc.payment.status.StatusMessage
import com.garnolix.ckc.payment.status.error_processor.CkcError
import com.garnolix.ckc.payment.status.result.SuccessfulPaymentResponse

/**
 * Receives the final status of a payment, on the main thread.
 */
interface OrderStatusUpdater {

    fun completedSuccessFully(response: SuccessfulPaymentResponse)

    fun orderCompletedWithErrors(error: CkcError)

    fun orderFinishedWithStatus(result: StatusMessage)
}
