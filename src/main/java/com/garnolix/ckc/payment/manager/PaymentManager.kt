/*
 * Coordinates one payment attempt through three pieces of state: starting marks a start request in
 * flight, checkWhenStarted holds a status check asked for in the meantime, and polling holds the
 * single active status chain. Each poll is a timer followed by one status call, and handleStatus
 * either schedules the next poll or reports to the updater. Apart from a failed start, nothing
 * reaches the updater until checkOrderStatus is called, because a successful start begins polling
 * only when a check is pending.
 */
package com.garnolix.ckc.payment.manager

import com.google.gson.Gson
import com.garnolix.ckc.domain.payment.PaymentParams
import com.garnolix.ckc.domain.responses.VistaOrder
import com.garnolix.ckc.payment.OrderStatusUpdater
import com.garnolix.ckc.payment.PaymentController
import com.garnolix.ckc.payment.PaymentType
import com.garnolix.ckc.payment.status.DataError
import com.garnolix.ckc.payment.status.DataNoFound
import com.garnolix.ckc.payment.status.DataNotifier
import com.garnolix.ckc.payment.status.DataWait
import com.garnolix.ckc.payment.status.MessageOrderType
import com.garnolix.ckc.payment.status.StatusMessage
import com.garnolix.ckc.payment.status.StatusType
import com.garnolix.ckc.payment.status.error_processor.CkcError
import com.garnolix.ckc.payment.status.order_processor.OrderStatusProcessor
import com.garnolix.ckc.payment.status.order_processor.OrderStatusProcessorImpl
import com.garnolix.ckc.payment.status.result.SuccessfulPaymentResponse
import com.garnolix.ckc.remote.CmkCoreApi
import com.garnolix.ckc.setting.CmkCoreSettings
import com.garnolix.ckc.setting.toLowerCase

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Pays one order through the backend. startPayment hands the payment over; checkOrderStatus
 * polls the order status while it is a wait status and reports the first final one to the
 * updater, on the main thread. While the start request is on its way the order still shows the
 * previous attempt's status, so polling waits until the backend has taken the payment.
 */
internal class PaymentManager(
    private val cmkCoreApi: CmkCoreApi,
    private val settings: CmkCoreSettings,
    private val paymentType: PaymentType,
    private val vistaOrder: VistaOrder,
    private val updater: OrderStatusUpdater
) : PaymentController {

    /**
     * Maps each status string to one of the four result kinds that handleStatus switches on; the
     * refund setting is fixed at construction.
     */
    private val statusProcessor: OrderStatusProcessor = OrderStatusProcessorImpl(settings.isRefundAvailable)
    /**
     * Replaced by each poll; disposing it stops the pending timer or status call so that no late
     * result reaches the updater.
     */
    private var polling: Disposable? = null
    /**
     * starting is true from the start request until it succeeds or fails; checkWhenStarted defers
     * a checkOrderStatus made during that time until handedOver.
     */
    private var starting = false
    private var checkWhenStarted = false

    override fun startPayment(params: PaymentParams) {
        // paymentType.name sends the enum constant's own name, while paymentType.gateway goes
        // separately as the gateway argument; the payload becomes a Gson JSON tree, or null when
        // absent.
        val request = PaymentRequest(
            internalOrderId = vistaOrder.internalOrderId,
            paymentType = paymentType.name,
            payload = params.payload?.let { Gson().toJsonTree(it) },
            vista = params.vista
        )
        // Set before subscribing, so even an immediate checkOrderStatus sees the request as in
        // flight.
        starting = true
        cmkCoreApi.paymentApi
            .startPayment(
                CONTENT_TYPE,
                settings.connectApiToken,
                settings.countryCode.toLowerCase(),
                paymentType.gateway,
                request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handedOver() }, { error ->
                // A payment the backend never took has no status to follow.
                starting = false
                PaymentErrorLogger.accept(error)
                // Stops any poll begun before this start, so no status from it can arrive after
                // this error.
                polling?.dispose()
                updater.orderFinishedWithStatus(StatusMessage(MessageOrderType.ERROR, ""))
            })
    }

    /**
     * Starts following the order again, once the payment started here has been handed over; a poll
     * still running from an earlier call is dropped.
     */
    override fun checkOrderStatus() {
        polling?.dispose()
        // While starting, the check waits in checkWhenStarted for handedOver to run it; otherwise
        // the first status call goes out with no delay.
        if (starting) checkWhenStarted = true else poll(0)
    }

    /**
     * Runs on the main thread once the start succeeds; with no pending check it only clears
     * starting.
     */
    private fun handedOver() {
        starting = false
        if (checkWhenStarted) {
            checkWhenStarted = false
            poll(0)
        }
    }

    private fun poll(delaySeconds: Long) {
        // The timer runs on the io scheduler, and flatMap then makes the status call; a null
        // internal order id is sent as an empty string.
        polling = Flowable.timer(delaySeconds, TimeUnit.SECONDS, Schedulers.io())
            .flatMap {
                cmkCoreApi.paymentApi.getOrderStatus(
                    settings.connectApiToken,
                    settings.countryCode.toLowerCase(),
                    vistaOrder.internalOrderId ?: "")
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleStatus(it) }, { error ->
                PaymentErrorLogger.accept(error)
                // A failed status call ends polling, because no further poll is scheduled.
                updater.orderFinishedWithStatus(StatusMessage(MessageOrderType.ERROR, ""))
            })
    }

    private fun handleStatus(response: OrderStatusResponse) {
        val gatewayResponse = response.gatewayResponse?.toString() ?: ""
        // A missing status is classified as an empty string. A wait status schedules another poll,
        // so three wait answers followed by COMPLETED give polls at 0, 2, 4 and 6 seconds plus
        // network time.
        when (val data = statusProcessor.getStatusType(response.status ?: "")) {
            is DataWait -> poll(POLL_INTERVAL_SECONDS)
            is DataNotifier -> when (data.status) {
                // A null booking id becomes an empty string; the booking number is passed on as it
                // is, null included.
                StatusType.Notifier.COMPLETED -> updater.completedSuccessFully(
                    SuccessfulPaymentResponse(response.vistaBookingId ?: "", response.vistaBookingNumber))
                StatusType.Notifier.PAYMENT_GATEWAY_PENDING ->
                    updater.orderFinishedWithStatus(StatusMessage(MessageOrderType.URL_REDIRECT, gatewayResponse))
                StatusType.Notifier.REFUND_GATEWAY_ACCEPTED, StatusType.Notifier.REFUND_GATEWAY_PENDING ->
                    updater.orderFinishedWithStatus(StatusMessage(MessageOrderType.REFUND, gatewayResponse))
                StatusType.Notifier.REFUND_GATEWAY_REJECTED ->
                    updater.orderFinishedWithStatus(StatusMessage(MessageOrderType.REFUND_ERROR, gatewayResponse))
                StatusType.Notifier.ABANDONED, StatusType.Notifier.CANCELLED ->
                    updater.orderFinishedWithStatus(StatusMessage(MessageOrderType.ERROR, gatewayResponse))
            }
            is DataError -> updater.orderCompletedWithErrors(
                CkcError(
                    if (data.status == StatusType.Error.PAYMENT_GATEWAY_REJECTED) CkcError.DECLINED else CkcError.GENERAL_ERROR,
                    data.status.name,
                    gatewayResponse))
            is DataNoFound -> updater.orderFinishedWithStatus(StatusMessage(MessageOrderType.ERROR, gatewayResponse))
        }
    }

    /**
     * CONTENT_TYPE is the first argument of the start call; POLL_INTERVAL_SECONDS is the wait
     * between polls while the status is a wait status.
     */
    private companion object {
        const val CONTENT_TYPE = "application/json"
        const val POLL_INTERVAL_SECONDS = 2L
    }
}
