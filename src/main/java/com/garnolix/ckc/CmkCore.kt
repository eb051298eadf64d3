package com.garnolix.ckc

import com.garnolix.ckc.city.CityServices
import com.garnolix.ckc.content.PromotionContentServices
import com.garnolix.ckc.domain.request.Movie
import com.garnolix.ckc.domain.responses.VistaOrder
import com.garnolix.ckc.pay_u.PayUHelper
import com.garnolix.ckc.pay_u.PayUHelperImpl
import com.garnolix.ckc.payment.OrderStatusUpdater
import com.garnolix.ckc.payment.PaymentController
import com.garnolix.ckc.payment.PaymentType
import com.garnolix.ckc.payment.manager.PaymentManager
import com.garnolix.ckc.remote.CmkCoreApi
import com.garnolix.ckc.setting.CmkCoreSettings
import com.garnolix.ckc.setting_variables.SettingsVariableServices
import com.garnolix.ckc.shopping_cart.ShoppingCartProcessor
import com.garnolix.ckc.shopping_cart.ShoppingCartProcessorImp
import com.garnolix.ckc.theater.TheaterService
import com.garnolix.ckc.theater.TheaterTicketingServiceImp
import com.garnolix.ckc.tokenization.PaymentezDiners
import com.garnolix.ckc.tokenization.PaymentezHelper
import com.garnolix.ckc.tokenization.PaymentezHelperImpl
import com.garnolix.ckc.user.UserServices

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.UUID

/**
 * Entry point of the core library: the services of the theater backend, built once from the
 * settings given to initialize().
 */
class CmkCore private constructor(private val settings: CmkCoreSettings) {

    private val cmkCoreApi = CmkCoreApi(settings)
    private val cityServices = CityServices(cmkCoreApi, settings)
    private val userServices = UserServices(cmkCoreApi, settings)
    private val promotionContent = PromotionContentServices(cmkCoreApi, settings)

    val theaterServices: TheaterService = TheaterTicketingServiceImp(cmkCoreApi, settings)
    val paymentezHelper: PaymentezHelper = PaymentezHelperImpl(cmkCoreApi, settings)
    val payUHelper: PayUHelper = PayUHelperImpl(cmkCoreApi, settings)
    val settingServices: SettingsVariableServices = SettingsVariableServices(cmkCoreApi, settings)

    fun getCityServices(): CityServices = cityServices

    fun getUserServices(): UserServices = userServices

    fun getPromotionContent(): PromotionContentServices = promotionContent

    fun getPaymentezDiners(vistaOrder: VistaOrder): PaymentezDiners = PaymentezDiners(cmkCoreApi, settings, vistaOrder)

    /**
     * Opens the cart of a new order for the user (or guest) session and the movie. The cart gets
     * its own token, which every request of the order carries; the callback runs on the main
     * thread.
     */
    fun getNewShoppingCart(userSessionId: String, movie: Movie, callback: (ShoppingCartProcessor) -> Unit) {
        val processor = ShoppingCartProcessorImp(cmkCoreApi, settings, userSessionId, movie, UUID.randomUUID().toString())
        AndroidSchedulers.mainThread().scheduleDirect { callback(processor) }
    }

    fun getNewPaymentController(type: PaymentType, vistaOrder: VistaOrder, updater: OrderStatusUpdater): PaymentController =
        PaymentManager(cmkCoreApi, settings, type, vistaOrder, updater)

    companion object {

        @Volatile
        private var current: CmkCore? = null

        /**
         * Builds the library from the settings. Called once, by the application, before any
         * other use.
         */
        @JvmStatic
        fun initialize(settings: CmkCoreSettings) {
            current = CmkCore(settings)
        }

        @JvmStatic
        fun getInstance(): CmkCore = current ?: throw IllegalStateException("CmkCore.initialize has not been called")

        @get:JvmName("instance")
        val instance: CmkCore
            get() = getInstance()
    }
}
