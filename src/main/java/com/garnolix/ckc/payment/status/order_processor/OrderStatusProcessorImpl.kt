/*
 * Turns a raw order-status string into a typed status object and remembers the last result.
 * getStatusType matches the string against the enum constant names in StatusType and wraps the
 * match in DataWait, DataNotifier or DataError, falling back to DataNoFound. It stores whatever it
 * returns in dataOrderStatus. getCurrentStatus only reads that stored value, so it must not be
 * called before the first getStatusType call.
 */
package com.garnolix.ckc.payment.status.order_processor

import com.garnolix.ckc.payment.status.DataError
import com.garnolix.ckc.payment.status.DataNoFound
import com.garnolix.ckc.payment.status.DataNotifier
import com.garnolix.ckc.payment.status.DataOrderStatus
import com.garnolix.ckc.payment.status.DataWait
import com.garnolix.ckc.payment.status.StatusType

/**
 * isRefundAvailable changes the outcome only for the two PAYMENT_VISTA error strings; every other
 * string maps the same way whatever its value.
 */
class OrderStatusProcessorImpl(private val isRefundAvailable: Boolean) : OrderStatusProcessor {



    /**
     * Holds the result of the latest getStatusType call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataOrderStatus : DataOrderStatus

    /**
     * Matching is exact and case-sensitive against each constant's name, so "completed" or a name
     * with trailing spaces falls through to the else branch.
     */
    override fun getStatusType(statusResponse: String): DataOrderStatus {
        val data: DataOrderStatus
        when (statusResponse) {
            StatusType.Wait.CREATED.name -> {
                data = DataWait(StatusType.Wait.CREATED)
            }
            StatusType.Wait.PAYMENT_GATEWAY_PROCESSING.name -> {
                data = DataWait(StatusType.Wait.PAYMENT_GATEWAY_PROCESSING)
            }
            StatusType.Wait.PAYMENT_GATEWAY_ACCEPTED.name -> {
                data = DataWait(StatusType.Wait.PAYMENT_GATEWAY_ACCEPTED)
            }
            StatusType.Wait.REFUND_GATEWAY_PROCESSING.name -> {
                data = DataWait(StatusType.Wait.REFUND_GATEWAY_PROCESSING)
            }

            StatusType.Wait.VISTA_VOUCHER_PROCESSING.name -> {
                data = DataWait(StatusType.Wait.VISTA_VOUCHER_PROCESSING)
            }

            StatusType.Wait.PAYMENT_VISTA_PROCESSING.name -> {
                data = DataWait(StatusType.Wait.PAYMENT_VISTA_PROCESSING)
            }
            StatusType.Wait.PAYMENT_VISTA_STARTING.name -> {
                data = DataWait(StatusType.Wait.PAYMENT_VISTA_STARTING)
            }

            StatusType.Wait.VISTA_BOOKING_SEARCH_PROCESSING.name -> {
                data = DataWait(StatusType.Wait.VISTA_BOOKING_SEARCH_PROCESSING)
            }

            StatusType.Wait.PAYMENT_GATEWAY_RETRY.name -> {
                data = DataWait(StatusType.Wait.PAYMENT_GATEWAY_RETRY)
            }

            StatusType.Notifier.COMPLETED.name -> {
                data = DataNotifier(StatusType.Notifier.COMPLETED)
            }
            StatusType.Notifier.ABANDONED.name -> {
                data = DataNotifier(StatusType.Notifier.ABANDONED)
            }
            StatusType.Notifier.CANCELLED.name -> {
                data = DataNotifier(StatusType.Notifier.CANCELLED)
            }
            StatusType.Notifier.REFUND_GATEWAY_ACCEPTED.name -> {
                data = DataNotifier(StatusType.Notifier.REFUND_GATEWAY_ACCEPTED)
            }
            StatusType.Notifier.REFUND_GATEWAY_PENDING.name -> {
                data = DataNotifier(StatusType.Notifier.REFUND_GATEWAY_PENDING)
            }

            StatusType.Notifier.REFUND_GATEWAY_REJECTED.name ->{
                data = DataNotifier(StatusType.Notifier.REFUND_GATEWAY_REJECTED)
            }

            StatusType.Notifier.PAYMENT_GATEWAY_PENDING.name ->{
                data = DataNotifier(StatusType.Notifier.PAYMENT_GATEWAY_PENDING)
            }

            StatusType.Error.PAYMENT_GATEWAY_EXPIRED.name -> {
                data = DataError(StatusType.Error.PAYMENT_GATEWAY_EXPIRED)
            }
            StatusType.Error.PAYMENT_GATEWAY_REJECTED.name -> {
                data = DataError(StatusType.Error.PAYMENT_GATEWAY_REJECTED)
            }
            StatusType.Error.PAYMENT_GATEWAY_FAILED.name -> {
                data = DataError(StatusType.Error.PAYMENT_GATEWAY_FAILED)
            }
            StatusType.Error.PAYMENT_VISTA_REJECTED.name -> {
                // With refunds available, a rejected or failed Vista payment is reported as
                // waiting on a refund rather than as an error. For example, "PAYMENT_VISTA_FAILED"
                // with isRefundAvailable true yields DataWait(REFUND_GATEWAY_PROCESSING), and with
                // false it yields DataError(PAYMENT_VISTA_FAILED).
                data = if(isRefundAvailable)  DataWait(StatusType.Wait.REFUND_GATEWAY_PROCESSING) else DataError(StatusType.Error.PAYMENT_VISTA_REJECTED)
            }
            StatusType.Error.PAYMENT_VISTA_FAILED.name -> {
                data = if(isRefundAvailable)  DataWait(StatusType.Wait.REFUND_GATEWAY_PROCESSING) else DataError(StatusType.Error.PAYMENT_VISTA_FAILED)
            }
            StatusType.Error.REFUND_GATEWAY_FAILED.name -> {
                data = DataError(StatusType.Error.REFUND_GATEWAY_FAILED)
            }
            else ->{
                // Unrecognized strings, including an empty one, produce DataNoFound rather than an
                // exception, and this still replaces the stored status.
                data =
                    DataNoFound()
            }
        }

        dataOrderStatus = data
        return data
    }

    /**
     * Returns the same instance that the latest getStatusType call returned, without parsing
     * anything again.
     */
    override fun getCurrentStatus(): DataOrderStatus {
        return  dataOrderStatus
    }
}
