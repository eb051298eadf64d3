/*
 * Calls the theater endpoints for tickets, concessions, seats, vouchers and loyalty restrictions,
 * and hands each result to a callback on the main thread, or null on failure. Most calls send
 * connectApiToken in a header map along with the lowercased country code. The grouped concession
 * call runs one response through a chain: take out the tabs, drop tabs whose name contains
 * tabHide, then drop zero-priced items. The promotion search shares the first step but then picks
 * one item from the tab whose name contains tabHide, so tabHide is state shared by both paths.
 */
package com.garnolix.ckc.theater

import com.garnolix.ckc.domain.request.LoyaltyRestrictionRequest
import com.garnolix.ckc.domain.responses.ConcessionItem
import com.garnolix.ckc.domain.responses.ConcessionTab
import com.garnolix.ckc.domain.responses.ConcessionTabsResponses
import com.garnolix.ckc.domain.responses.LoyaltyRestrictionResponse
import com.garnolix.ckc.domain.responses.MapSeatResponse
import com.garnolix.ckc.domain.responses.Ticket
import com.garnolix.ckc.remote.CmkCoreApi
import com.garnolix.ckc.setting.CmkCoreSettings
import com.garnolix.ckc.setting.toLowerCase
import com.garnolix.ckc.setting.toUpperCase
import com.garnolix.ckc.theater.param.ConcessionsParams
import com.garnolix.ckc.theater.param.SeatParams
import com.garnolix.ckc.theater.param.TicketsParams
import com.garnolix.ckc.theater.param.VoucherParams

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class TheaterTicketingServiceImp internal constructor(
        private val cmkCoreApi: CmkCoreApi,
        private val settings: CmkCoreSettings) : TheaterService {

    /**
     * The ticket list is taken out of the response after observeOn, so that map step runs on the
     * main thread.
     */
    override fun getTickets(params: TicketsParams, response: (List<Ticket>?) -> Unit) {
        val header: MutableMap<String, String> = HashMap()
        header["connectapitoken"] = settings.connectApiToken

        cmkCoreApi.theaterServices
            .getTickets(
                header,
                settings.countryCode.toLowerCase(),
                params.cinemaId, params.sessionId, settings.salesChannel, params.userSessionId, "json")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.tickets }
            .subscribe({ tickets -> response(tickets) }, { _: Throwable -> response(null) })
    }

    /**
     * Gives the flat concession list, with none of the tab or price filtering done by
     * getConcessionsGroupByTab.
     */
    override fun getConcessions(params: ConcessionsParams, response: (List<ConcessionItem>?) -> Unit) {
        val header: MutableMap<String, String> = HashMap()
        header["connectapitoken"] = settings.connectApiToken

        Single.just(cmkCoreApi.theaterServices.getConcessions(
                header,
                settings.countryCode.toLowerCase(),
                params.cinemaId,
                settings.optionalClientId,
                settings.platform.companyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ concessions -> response(concessions.concessionItems) }, { _: Throwable -> response(null) }))
    }

    /**
     * The only call here sent without the connectapitoken header; it passes just country, cinema
     * and session.
     */
    override fun getSeats(params: SeatParams, response: (MapSeatResponse?) -> Unit) {

        Single.just(
            cmkCoreApi.theaterServices.getMapOfSeats(
                settings.countryCode.toLowerCase(),
                params.cinemaId,
                params.sessionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ seats -> response(seats) }, { _: Throwable -> response(null) }))
    }

    /**
     * Same request as getTickets plus the voucher barcode; the callback gets the tickets listed in
     * the response.
     */
    override fun getVoucher(params: VoucherParams, response: (List<Ticket>?) -> Unit) {
        val header: MutableMap<String, String> = HashMap()
        header["connectapitoken"] = settings.connectApiToken

        Single.just(cmkCoreApi.theaterServices.getVouchers(
                header,
                settings.countryCode.toLowerCase(),
                params.cinemaId,
                params.sessionId,
                settings.salesChannel,
                params.userSessionId,
                params.voucherBarcode,
                "json")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.tickets }
            .subscribe({ tickets -> response(tickets) }, { _: Throwable -> response(null) }))
    }

    /**
     * Shared by every call on this instance. filterWithoutPromo takes its value when a grouped
     * call starts, and PromotionItemFinder when its search starts. It must stay
     * uppercase because it is compared against uppercased tab names.
     */
    @Volatile
    var tabHide: String = "PROMO"

    /**
     * Example: tabHide "promo" becomes "PROMO", so a tab named "Combo Promo" is dropped. A null
     * tabHide in params keeps the value left by an earlier call rather than the default. A null
     * from executeConcessionServices, as after a failed request, reaches the caller as an empty
     * list, so failure and no tabs look the same.
     */
    override fun getConcessionsGroupByTab(params: ConcessionsParams, response: (List<ConcessionTab>?) -> Unit) {
        if (params.tabHide != null) {
            tabHide = (params.tabHide).toUpperCase()
        }

       executeConcessionServices(params.cinemaId) {
            tabs ->
           tabs?.let(response) ?: response(emptyList())
        }
    }

    private fun executeConcessionServices(cinemaId: String, response: (List<ConcessionTab>?) -> Unit) {
        val header: MutableMap<String, String> = HashMap()
        header["connectapitoken"] = settings.connectApiToken
        // Hidden tabs are removed before itemFilterWithValueZero runs, so only the tabs that are
        // returned get their items filtered.
        getObservableRequestConcessions(cinemaId, header)
                .compose(processTransformListTab())
                .compose(filterWithoutPromo())
                .compose(itemFilterWithValueZero())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tabs -> response(tabs) }, { _: Throwable -> response(null) })
    }

    /**
     * Shared by the grouped list and the promotion search, so both send the same request
     * parameters.
     */
    private fun getObservableRequestConcessions(cinemaId: String, header: MutableMap<String, String>): Flowable<ConcessionTabsResponses> {
        return cmkCoreApi.theaterServices.getConcessionsGroupedByTabs(
                header,
                settings.countryCode.toLowerCase(),
                cinemaId,
                settings.optionalClientId,
                settings.platform.companyId)
    }

    /**
     * itemIdPromotion must be set, or the !! throws on the calling thread. This call never sets
     * tabHide, so the search uses whatever an earlier getConcessionsGroupByTab left there, or
     * "PROMO".
     */
    override fun getPromotionProduct(params: ConcessionsParams, response: (ConcessionItem?) -> Unit) {
        searchPromotionItem(params.cinemaId, params.itemIdPromotion!!) { item -> response(item) }
    }

    override fun getLoyaltyRestrictions(body: LoyaltyRestrictionRequest, response: (LoyaltyRestrictionResponse?) -> Unit) {
        val header: MutableMap<String, String> = HashMap()
        header["connectapitoken"] = settings.connectApiToken

        cmkCoreApi.theaterServices.getLoyaltyRestrictions(
                header,
                body,
                settings.countryCode.toLowerCase())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ restrictions -> response(restrictions) }, { _: Throwable -> response(null) })
    }

    /**
     * A failed request and a missing item both reach response as null; in RxJava 2 a null returned
     * from map is signalled as an error, so a miss goes through the error branch.
     */
    private fun searchPromotionItem(cinemaId: String, itemId: String, response: (ConcessionItem?) -> Unit) {
        val header: MutableMap<String, String> = HashMap()
        header["connectapitoken"] = settings.connectApiToken

        getObservableRequestConcessions(cinemaId, header)
                .compose(processTransformListTab())
                .compose(processTransformPromotionItem(itemId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ item -> response(item) }, { _: Throwable -> response(null) })
    }

    /**
     * Takes the tab list out of the response; the first step of both concession chains.
     */
    private fun processTransformListTab(): FlowableTransformer<ConcessionTabsResponses, List<ConcessionTab>> {
        return FlowableTransformer { upstream -> upstream.map { it.concessionTabs } }
    }

    // Drops the items whose value is zero from every tab
    private fun itemFilterWithValueZero(): FlowableTransformer<List<ConcessionTab>, List<ConcessionTab>> {
        // Changes each tab's concessionItems in place and keeps a tab even when all its items are
        // removed. Example: items priced 0, 350 and 0 cents leave only the 350 one.
        return FlowableTransformer { upstream ->
            upstream.map { tabs ->
                tabs.map { tab -> tab.apply { concessionItems = concessionItems?.filter { it.priceInCents != 0 } } }
            }
        }
    }

    // Drops the tabs whose name contains the hidden tab name
    private fun filterWithoutPromo(): FlowableTransformer<List<ConcessionTab>, List<ConcessionTab>> {
        // Example: with hide "PROMO", tabs "Snacks" and "promo week" leave just "Snacks", since
        // names are uppercased before the contains check. A tab with a null name makes the cast
        // throw, ending the call in its error branch.
        val hide = tabHide
        return FlowableTransformer { upstream ->
            upstream.map { tabs -> tabs.filter { !(it.name as String).toUpperCase().contains(hide) } }
        }
    }

    private fun processTransformPromotionItem(itemId: String): FlowableTransformer<List<ConcessionTab>, ConcessionItem?> {
        // A new finder is built for each search, bound to the itemId that was asked for.
        return FlowableTransformer { upstream -> upstream.map(PromotionItemFinder(this, itemId)) }
    }
}
