/*
 * Loads the concession groups for the selected film's theater and turns them into display tabs,
 * published through a LiveData. During that load it also picks the fee concession item and checks
 * whether the user is close enough to the theater to waive the fee. orderConcession then adds that
 * fee line to the user's concessions and submits the order to the shopping cart processor. Both
 * the load and the order report their outcome through the same single-event LiveData.
 * loadConcessions must run before orderConcession, because it sets mFilmSelected, concessionFee
 * and the proximity flag that the order reads.
 */
package com.brisalin.cinemarkecuador.model.concessions

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.domain.ConcessionOrder
import com.brisalin.cinemarkecuador.domain.ConcessionTab
import com.brisalin.cinemarkecuador.domain.FeeConcessionObjectValue
import com.brisalin.cinemarkecuador.domain.FilmByCity
import com.brisalin.cinemarkecuador.domain.mappers.ConcessionMapper
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.brisalin.cinemarkecuador.util.GPSTracker
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.brisalin.cinemarkecuador.util.SingleLiveEvent
import com.brisalin.cinemarkecuador.util.Util
import com.brisalin.cinemarkecuador.util.coderesponse.CodeResponseOrder
import com.garnolix.ckc.CmkCore
import com.garnolix.ckc.domain.request.ConcessionRequest
import com.garnolix.ckc.domain.request.FeeConcession
import com.garnolix.ckc.domain.request.OrderConcession
import com.garnolix.ckc.domain.responses.ConcessionItem
import com.garnolix.ckc.shopping_cart.ShoppingCartProcessor
import com.garnolix.ckc.theater.param.ConcessionsParams

import io.reactivex.disposables.CompositeDisposable

class ConcessionsInPurchaseRepositoryImpl(val mCinemarkApi: CinemarkApi,
                                          val shoppingCartProcessor: ShoppingCartProcessor) : ConcessionsInPurchaseRepository {
    override fun getConcessionTab(): MutableLiveData<List<ConcessionTab>> {
        return concessionTabs
    }

    /**
     * Each completed load replaces this with a new list of two or three tabs.
     */
    private var concessionTabs = MutableLiveData<List<ConcessionTab>>()
    /**
     * The fee item chosen by the last load. It is reset to null at the start of each load
     * callback, and orderConcession clears it when the computed fee price is 0.
     */
    var concessionFee: Concession? = null
    /**
     * Only ever set to true, never back to false. Once set, it waives the fee for every later
     * order made through this instance.
     */
    private var mIsIdAddedLocationTheaters = false
    /**
     * Calling orderConcession before loadConcessions has set this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFilmSelected: FilmByCity

    private val mCompositeDisposable = CompositeDisposable()

    override fun getTheaterIfNear(): Boolean {
        return mIsIdAddedLocationTheaters
    }

    override fun loadConcessions(mFilmSelected: FilmByCity, locationIsNear: GPSTracker?) {

        this.mFilmSelected = mFilmSelected
        val value: FeeConcessionObjectValue = Util.checkIsActivateFeeConcession()
        val params: ConcessionsParams?
        if (value.isFeeConcessionEnabled) {
            params = ConcessionsParams(mFilmSelected.theater.id,"-")
        }else{
            params = ConcessionsParams(mFilmSelected.theater.id,"Hidden")
        }
        // Everything below runs in the result callback, so the tabs and resultRequest update only
        // after the service answers.
        CmkCore.getInstance().theaterServices.getConcessionsGroupByTab(params){
            listConcessions ->
            var nameListTabDefault = if (mFilmSelected.isSelectedPremier) {"Premier"} else {"Concession"}

            var groupPremier = listConcessions.find {
                x -> x.name == nameListTabDefault
            }

            val concessionsDefault = groupPremier?.concessionItems ?: ArrayList<ConcessionItem>()

            var defaultTabs = buildConcessionTab(nameListTabDefault, concessionsDefault)

            // Fallback for premier films. If the "Premier" group is missing, or maps to no
            // concessions, the "Concession" group is used instead and the tab takes that name. For
            // example, with isSelectedPremier true and no "Premier" group, the default tab becomes
            // "Concession".
            if (defaultTabs.concessions.isEmpty() && nameListTabDefault == "Premier") {
                groupPremier = listConcessions.find { x -> x.name == "Concession" }
                val concessionsDefault2 = groupPremier?.concessionItems ?: ArrayList<ConcessionItem>()
                defaultTabs = buildConcessionTab("Concession", concessionsDefault2)
            }

            // The Promotions tab is always built, and it is empty when no group has that name.
            val groupPromotions = listConcessions.find {
                x -> x.name == "Promotions"
            }
            val concessionsPromo = groupPromotions?.concessionItems ?: ArrayList<ConcessionItem>()
            val promotionTabs = buildConcessionTab("Promotions", concessionsPromo)

            val theater = mFilmSelected.theater

            val distance = Util.distanceinMts(locationIsNear!!.getLatitude(), locationIsNear.getLongitude(), theater.latitude.toDouble(),
                    theater.longitude.toDouble())
            val mtsDiscountMaxDistanceTheater = Util.getKeyFromDatabase("mts_discount_min_distance_theater").toInt()
            // Near requires three things: a non-null location, a distance within the configured
            // threshold, and the promo flag stored as the exact string "true". With a threshold of
            // 200 and a distance of 150, the result is near only if the flag is "true".
            val isNearTheater = if ((locationIsNear.getLocation() != null))  { (distance <= mtsDiscountMaxDistanceTheater) &&
                    (Util.getKeyFromDatabase("show_promo_location_discount_fee_concession") == "true")
            } else  false

            if(isNearTheater){
                isNearTheaterLocation()
            }

            // Cleared before recomputing so that a fee chosen for an earlier film or theater does
            // not carry over.
            concessionFee = null
            val feeConcessionDefaultTab = if (value.isFeeConcessionEnabled){
                val tabFeeConcession = value.feeConcessionTab ?: "-"

                // The group lookup uses the same name fallback ("-") as the tab title above, so
                // the title and the searched group name always match.
                val grupoFeeConcession = listConcessions.find {
                    x -> x.name == when {
                        value.feeConcessionTab != null -> value.feeConcessionTab
                        else -> "-"
                    }
                }
                val concessionList = when {
                    // Only items whose id equals the configured fee id are kept. The first one
                    // that survives mapping becomes concessionFee.
                    grupoFeeConcession?.concessionItems != null -> grupoFeeConcession.concessionItems!!.filter { value.feeConcessionId == it.id }
                    else -> ArrayList<ConcessionItem>()
                }

                val feeConcessionTab = buildConcessionTab(tabFeeConcession, concessionList)
                if (feeConcessionTab.concessions.isNotEmpty()) {
                    concessionFee = feeConcessionTab.concessions.first()
                }
                feeConcessionTab}
            else{
                null
            }

            if (feeConcessionDefaultTab != null){
                if(feeConcessionDefaultTab.concessions.isNotEmpty()){
                    concessionFee = feeConcessionDefaultTab.concessions.first()
                }
            }

            // The tab order is fixed: default, then promotions, then the fee tab, which is added
            // only when the fee concession is enabled.
            val concessionsTabList = ArrayList<ConcessionTab>()

            concessionsTabList.add(defaultTabs)
            concessionsTabList.add(promotionTabs)
            if (feeConcessionDefaultTab != null){concessionsTabList.add(feeConcessionDefaultTab)}


            concessionTabs.value = concessionsTabList

            // Emitted only after the tabs are posted, so observers reacting to success can read
            // the new tabs.
            resultRequest.value = CodeResponseOrder.Succesfull

        }

    }

    private var mConcessionList = MutableLiveData<List<Concession>>()

    fun isNearTheaterLocation() {
        mIsIdAddedLocationTheaters = true
    }

    /**
     * The tab holds the mapper's output, so emptiness checks in loadConcessions apply to the
     * mapped list, not to the raw items.
     */
    fun buildConcessionTab(name: String, concessionItems: List<ConcessionItem>): ConcessionTab {
        return ConcessionTab(name,
                ConcessionMapper.concessionsMapperFilter(concessionItems))
    }

    /**
     * A single event stream shared by load success and order success or error. Observers tell them
     * apart by the CodeResponseOrder subtype.
     */
    private var resultRequest =
            SingleLiveEvent<CodeResponseOrder>()

    override fun getResultRequest(): SingleLiveEvent<CodeResponseOrder> {
        return resultRequest
    }

    /**
     * The caller's list is modified in place: the fee line is appended to it before the order is
     * built.
     */
    override fun orderConcession(concessions: ArrayList<ConcessionRequest>) {
        val order = ConcessionOrder()
        order.OptionalClientId = "203.0.113.211"
        order.CinemaId = mFilmSelected.theater.id
        // Guests and account holders each have their own stored session key, chosen from the
        // selected film's isHasAccount flag.
        if (!mFilmSelected.isHasAccount){
            order.UserSessionId = SharedPreferencesHelper.loadString("com.android.android.guest_user_session")
        }else {
            order.UserSessionId = SharedPreferencesHelper.loadString("com.android.android.user_session")
        }

        // A zero price means the user is near the theater or there is no fee item. Dropping the
        // fee here means no fee line is added and the disabled FeeConcession branch below is
        // taken.
        if (0.0 == feePriceInCents()) {
            concessionFee = null
        }
        val fee = concessionFee
        if (fee != null) {
            // The price is computed again and truncated to Int cents. For example, 750.0 becomes
            // 750.
            concessions.add(ConcessionRequest(fee.description, fee.id!!,0,1,null,feePriceInCents().toInt()))
        }

        val orderConcession = OrderConcession.Builder().concessions(concessions).build()
        // When a fee line was added, the fee configuration is read again and sent with the order.
        // Otherwise a disabled FeeConcession with empty id and tab is sent.
        if (concessionFee != null) {
            val value = Util.checkIsActivateFeeConcession()

                orderConcession.setFeeConcession(
                        FeeConcession.BuilderFeeConcession()
                                .addFeeConcessionId(value.feeConcessionId!!)
                                .feeConcessionTab(value.feeConcessionTab ?: "-")
                                .isFeeConcessionEnabled(value.isFeeConcessionEnabled)
                                .build())

        } else {
            orderConcession.setFeeConcession(
                    FeeConcession.BuilderFeeConcession().isFeeConcessionEnabled(false).addFeeConcessionId("").feeConcessionTab("").build())
        }

        shoppingCartProcessor.addConcessions(orderConcession){
            result ->
            Log.d("ORDER_CONCESSION", result.toString())
            // A null cart result is reported as an error event. Any non-null result is passed on
            // inside the success event.
            if(result != null){
                resultRequest.value = CodeResponseOrder.SuccesfullOrderConcessions(result)
            }else{
                resultRequest.value = CodeResponseOrder.ErrorOrderConcessions("Error")
            }
        }


    }

    // The fee is waived when the user is near the theater; otherwise the configured price is clamped to the item's allowed range.
    private fun feePriceInCents(): Double {
        if ((concessionFee == null) || mIsIdAddedLocationTheaters) {
            return 0.0
        }

        val priceString = Util.getKeyFromDatabase("itemConcessionFeePriceInCents")

        var finalVal = priceString.toDouble()
        val maxVal = concessionFee!!.maximumVariablePriceInCents.toDouble()
        val minVal = concessionFee!!.minimumVariablePriceInCents.toDouble()

        if (!((minVal <= finalVal) && (finalVal <= maxVal))) {
            if (finalVal > maxVal) {
                finalVal = maxVal
            } else if (finalVal < minVal) {
                finalVal = minVal
            }
        }

        return finalVal
    }

}
