/*
 * Keeps one server-side order per cart instance and sends each ticket, concession, voucher and
 * seat change to the order API against it. Each add method first runs checkCurrentOrder to stamp
 * the request with cinema, client and session fields, then calls the API on the io scheduler and
 * delivers the result on the main thread. A successful response replaces currentOrder, so the next
 * request carries that order's internal id; a failed one leaves currentOrder as it was and reports
 * null. removeAllVouchers and cancelOrder need an order to be held already.
 */
package com.garnolix.ckc.shopping_cart

import com.garnolix.ckc.domain.request.BaseOrder
import com.garnolix.ckc.domain.request.Movie
import com.garnolix.ckc.domain.request.OrderCancel
import com.garnolix.ckc.domain.request.OrderConcession
import com.garnolix.ckc.domain.request.OrderSeats
import com.garnolix.ckc.domain.request.OrderTicket
import com.garnolix.ckc.domain.request.OrderTicketsVoucher
import com.garnolix.ckc.domain.request.OrderVoucherDelete
import com.garnolix.ckc.domain.responses.OrderResponse
import com.garnolix.ckc.domain.responses.VistaOrder
import com.garnolix.ckc.remote.CmkCoreApi
import com.garnolix.ckc.remote.api.OrderApi
import com.garnolix.ckc.setting.CmkCoreSettings
import com.garnolix.ckc.setting.toLowerCase

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShoppingCartProcessorImp(
        private val cmkCoreApi: CmkCoreApi,
        private val settings: CmkCoreSettings,
        private val userSessionId: String,
        private val movie: Movie,
        private val token: String) : ShoppingCartProcessor {

    /**
     * Null until the first successful call, then overwritten by every successful response; if a
     * response carries no order, the next add takes the new-order path in checkCurrentOrder again.
     */
    private var currentOrder: VistaOrder? = null
    private val api: OrderApi = cmkCoreApi.orderService
    private val contentType = "application/json"

    /**
     * The caller's item is changed in place by checkCurrentOrder before it is sent; the callback
     * gets the updated order, or null when the request fails.
     */
    override fun addTickets(item: OrderTicket, responseOrder: ((order: VistaOrder?) -> Unit)?) {
        checkCurrentOrder(item)
        Single.just(api
                .addTickets(
                        token,
                        contentType,
                        settings.connectApiToken, settings.countryCode.toLowerCase(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { order: OrderResponse ->   currentOrder = order.order; responseOrder?.invoke(order.order) },
                        { _: Throwable -> responseOrder?.invoke(null) }))
    }

    override fun addConcessions(item: OrderConcession, responseOrder: ((order: VistaOrder?) -> Unit)?) {
        checkCurrentOrder(item)
        Single.just(api
                .addConcessions(token, contentType, settings.connectApiToken, settings.countryCode.toLowerCase(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ order: OrderResponse ->   currentOrder = order.order; responseOrder?.invoke(order.order) },
                    { _: Throwable -> responseOrder?.invoke(null) }))
    }

    override fun addVouchers(item: OrderTicketsVoucher, responseOrder: ((order: VistaOrder?) -> Unit)?) {
        checkCurrentOrder(item)
        Single.just(api.addVouchers(token, contentType, settings.connectApiToken, settings.countryCode.toLowerCase(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { order: OrderResponse ->  currentOrder = order.order; responseOrder?.invoke(order.order) },
                        { _: Throwable -> responseOrder?.invoke(null) }))
    }

    override fun removeAllVouchers(responseOrder: ((order: VistaOrder?) -> Unit)?) {
        // Needs a held order with a non-null internalOrderId; called before any successful add,
        // the !! throws on the calling thread and no request is made.
        val body = OrderVoucherDelete(settings.optionalClientId, true, emptyList(), userSessionId, currentOrder!!.internalOrderId!!)
        Single.just(api
                .deleteAllVouchers(token, contentType, settings.connectApiToken,settings.countryCode.toLowerCase(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { order: OrderResponse ->  currentOrder = order.order; responseOrder?.invoke(order.order) },
                        { _: Throwable -> responseOrder?.invoke(null) }))
    }

    override fun addSeats(item: OrderSeats, responseOrder: ((order: VistaOrder?) -> Unit)?) {
        checkCurrentOrder(item)
        Single.just(api
                .addSeats(token, contentType, settings.connectApiToken, settings.countryCode.toLowerCase(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { order: OrderResponse -> currentOrder = order.order; responseOrder?.invoke(order.order) },
                        { _: Throwable -> responseOrder?.invoke(null) }))
    }

    /**
     * Returns the order kept from the last successful response, with no network call; null before
     * any success.
     */
    override fun getOrder(): VistaOrder? {
        return currentOrder
    }

    /**
     * Passes the response's result code on success and -1 when the request fails; like
     * removeAllVouchers it needs a held order, and a success also replaces currentOrder with the
     * order in the response.
     */
    override fun cancelOrder(result: ((ok: Int) -> Unit)?) {

        val orderId = currentOrder!!.internalOrderId!!

        val optionalClientId = settings.optionalClientId
        val optionalClientClass = settings.optionalClientClass
        val userSession = userSessionId

        // OrderCancel takes its arguments as order id, client class, client id, then session.
        val orderCancel  = OrderCancel(orderId, optionalClientClass, optionalClientId, userSession)

        Single.just(api
                .cancelOrder(
                        token,
                        contentType,
                        settings.connectApiToken,
                        settings.countryCode.toLowerCase(),
                        orderCancel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { orderResponse: OrderResponse -> currentOrder = orderResponse.order; result?.invoke(orderResponse.result) },
                        { _: Throwable -> result?.invoke(-1) }))
    }

    /**
     * Fills the shared fields on the caller's request object. With an order held, only its
     * internalOrderId is added so the item joins that order; with none, platform and movie are set
     * and internalOrderId is left as it was. Example: the first addTickets finds no order and
     * sends platform and movie; once it succeeds, a later addSeats sends the returned
     * internalOrderId instead.
     */
    private fun checkCurrentOrder(order: BaseOrder) {
        order.cinemaId = movie.cinemaId
        order.optionalClientId = settings.optionalClientId
        order.optionalClientClass = settings.optionalClientClass
        order.userSessionId = userSessionId

        if (currentOrder != null) {
            order.internalOrderId = currentOrder!!.internalOrderId!!
        } else {
            order.platform = settings.platform
            order.movie = movie
        }
    }

}
