package com.brisalin.cinemarkecuador.model.payconcessions

import com.brisalin.cinemarkecuador.domain.ConcessionPurchase
import com.brisalin.cinemarkecuador.domain.CreditCard
import com.brisalin.cinemarkecuador.domain.NottificaEmail
import com.brisalin.cinemarkecuador.domain.OrderPayment
import com.brisalin.cinemarkecuador.domain.PaymentInfo
import com.brisalin.cinemarkecuador.domain.Refund
import com.brisalin.cinemarkecuador.domain.TransactionResponse
import com.brisalin.cinemarkecuador.mapper.CreditCardMapper
import com.brisalin.cinemarkecuador.module.NetworkModule
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.brisalin.cinemarkecuador.net.Endpoints
import com.brisalin.cinemarkecuador.net.responses.PaymentResponse
import com.brisalin.cinemarkecuador.net.responses.ReportMailResponse
import com.brisalin.cinemarkecuador.net.responses.ReportPaymentResponse
import com.brisalin.cinemarkecuador.nottifica.NottificaTransactional
import com.brisalin.cinemarkecuador.payu.RefundPayment
import com.brisalin.cinemarkecuador.payu.domain.PaymentUrl
import com.brisalin.cinemarkecuador.util.DateUtils
import com.brisalin.cinemarkecuador.util.NottificaKeys
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings
import com.brisalin.cinemarkecuador.util.SingleLiveEvent
import com.brisalin.cinemarkecuador.util.Util
import com.brisalin.cinemarkecuador.util.coderesponse.CodeResponsePayment
import com.garnolix.ckc.CmkCore
import com.garnolix.ckc.domain.request.ConcessionRequest
import com.garnolix.ckc.domain.request.FeeConcession
import com.garnolix.ckc.domain.request.Movie
import com.garnolix.ckc.domain.request.OrderConcession
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pays the concessions bought from home. Every step posts its outcome to getResultRequest():
 * - queryCreditsCards: GetCreditCards with the user's verified cards.
 * - checkPaymentPSE: IsAvalaiblePSE. loadBanksPSE and loadBanks: SuccesfullBanks or ErrorLoadBanks.
 * - doPayment: the order is added to a new shopping cart, then SuccesfullOrder (the payment goes on
 *   with its processor) or ErrorOrderConcession.
 * - onSuccessFullPayment (PayU answer): OnSuccesfullPayment, DeclineTransaction or
 *   ErrorTransaction; onUnSuccessFullPayment: UnSuccesfullPayment.
 * - reportPayment (Vista completes the order): SetAnalytic and SuccesfullEmail, or ExecuteRefund
 *   when Vista refuses a charged order.
 * - executeRefundFromPAYU: ResponseRefundPayU, or ErrorExecuteRefund.
 * - sendEmail: FinishPayConcessions or ErrorSendEmail.
 * - sendPaymentVistaByPse: reportPayment for an approved PSE payment, UnSuccesfullPayment for a
 *   pending one, ErrorPayPSE otherwise.
 */
class PayConcessionsInHomeRepositoryImpl(
    private val mCinemarkApi: CinemarkApi,
    private val mFeeConcessionOnly: Int?
) : PayConcessionsInHomeRepository {

    /**
     * A field beside getResultRequest(), because PayConcessionsViewModel reads it as the property
     * resultRequest and Kotlin gives no property for the interface's function.
     */
    @JvmField
    val resultRequest = SingleLiveEvent<CodeResponsePayment>()

    private val mNottificaTransactional = NottificaTransactional(mCinemarkApi)
    private lateinit var mConcessionSelected: ConcessionPurchase
    private var mInfoPayment: NottificaTransactional.InfoBase? = null
    private var mPayUOrderId: String? = null
    private var mTransactionId: String? = null
    private var mFirebaseDb: FirebaseFirestore? = null

    override fun getResultRequest() = resultRequest

    override fun setConcessionSelected(mConcessionSelected: ConcessionPurchase) {
        this.mConcessionSelected = mConcessionSelected
    }

    /**
     * A missing flag counts as enabled, as for the concessions tabs.
     */
    override fun isShowPayment(): String =
        Util.getKeyFromDatabase(NottificaKeys.SHOULD_SHOW_SALE_CONCESSIONS) ?: "true"

    override fun getUserSessionId(isGuestUser: Boolean): String =
        if (isGuestUser) SharedPreferencesHelper.loadString("com.android.android.guest_user_session")
        else SharedPreferencesHelper.loadString("com.android.android.user_session")

    override fun queryCreditsCards() {
        val memberId = SharedPreferencesHelper.loadString("com.android.android.member_id")
        CmkCore.getInstance().paymentezHelper.getCards(memberId, true) { cards ->
            // Cards still waiting for verification cannot pay.
            val creditCards = ArrayList(CreditCardMapper.mapperCreditCardTokens(CreditCardMapper.filterCards(cards)))
            resultRequest.value = CodeResponsePayment.GetCreditCards(creditCards)
        }
    }

    override fun loadBanksPSE() {
        if (isActivePSE()) loadBanks() else resultRequest.value = CodeResponsePayment.IsAvalaiblePSE(false)
    }

    override fun loadBanks() {
        CmkCore.getInstance().payUHelper.getListBanks { banks ->
            resultRequest.value = if (banks.isEmpty()) CodeResponsePayment.ErrorLoadBanks("Error")
            else CodeResponsePayment.SuccesfullBanks(banks)
        }
    }

    override fun checkPaymentPSE(email: String) {
        resultRequest.value = CodeResponsePayment.IsAvalaiblePSE(isActivePSE())
    }

    private fun isActivePSE() = "true" == Util.getKeyFromDatabase(NottificaKeys.ACTIVATE_PSE) &&
            "true" == Util.getKeyFromDatabase(NottificaKeys.ACTIVATE_CMK_PSE)

    /**
     * Adds the selected concessions, and the fee item when a fee is charged, to a new shopping cart
     * of the selected theater. The Nottifica record of the payment is opened at the same time.
     */
    override fun doPayment(email: String, networkModule: NetworkModule, payType: String) {
        val theater = mConcessionSelected.mTheaterSelected
        val movie = Movie.BuilderWithTickets()
            .cinemaId(Integer.parseInt(theater.id))
            .cinemaName(theater.name)
            .cinemaAddress(theater.address)
            .build()
        openNottificaTransaction(email)
        val orderConcession = buildOrderConcession()
        CmkCore.getInstance().getNewShoppingCart(getUserSessionId(mConcessionSelected.isGuestUser), movie) { processor ->
            processor.addConcessions(orderConcession) { vistaOrder ->
                if (vistaOrder != null) {
                    mConcessionSelected.isOrderAdded = true
                    mConcessionSelected.totalBookingFee = vistaOrder.bookingFeeValueCents
                    resultRequest.value = CodeResponsePayment.SuccesfullOrder(mConcessionSelected, payType, processor)
                } else {
                    resultRequest.value = CodeResponsePayment.ErrorOrderConcession("Error")
                }
            }
        }
    }

    private fun buildOrderConcession(): OrderConcession {
        val concessions = ArrayList<ConcessionRequest>()
        mConcessionSelected.concessionsToPay.filter { it.qtySelected > 0 }.forEach {
            concessions.add(ConcessionRequest(it.description, it.id, it.priceInCents, it.qtySelected))
        }
        // The fee item, when one is charged.
        val fee = mConcessionSelected.feeConcession?.takeIf { mFeeConcessionOnly != null && mFeeConcessionOnly > 0 }
        if (fee != null) {
            // The fee goes in as one item whose variable price is the fee in cents.
            concessions.add(ConcessionRequest(fee.description, fee.id, 0, 1, null, mFeeConcessionOnly))
        }
        val orderConcession = OrderConcession.Builder().concessions(concessions).build()
        val value = Util.checkIsActivateFeeConcession()
        val feeId = value.feeConcessionId
        val feeTab = value.feeConcessionTab
        orderConcession.setFeeConcession(if (fee != null && feeId != null && feeTab != null) {
            FeeConcession.BuilderFeeConcession().addFeeConcessionId(feeId).feeConcessionTab(feeTab)
                .isFeeConcessionEnabled(value.isFeeConcessionEnabled).build()
        } else {
            FeeConcession.BuilderFeeConcession().isFeeConcessionEnabled(false).addFeeConcessionId("")
                .feeConcessionTab("").build()
        })
        return orderConcession
    }

    private fun openNottificaTransaction(email: String) {
        val info = NottificaTransactional.InfoBase(null, email, gcmToken())
        mInfoPayment = info
        mNottificaTransactional.createTransaction(info, NOTTIFICA_SERVICE) { }
    }

    /**
     * The push token, "" while the device has none yet.
     */
    private fun gcmToken() = SharedPreferencesHelperAppSettings.loadString("com.android.android.gcmToken") ?: ""

    override fun onUnSuccessFullPayment(response: String?) {
        resultRequest.value = CodeResponsePayment.UnSuccesfullPayment(response)
    }

    override fun onSuccessFullPayment(response: PaymentResponse, mCreditCardToPay: CreditCard) =
        onSuccessFullPayment(response as PaymentResponse?, mCreditCardToPay as CreditCard?)

    /**
     * Reads the PayU answer of the charge. An approved charge keeps its order and transaction ids
     * for a later refund. The view model passes an answer and card that may be null, which the
     * interface's function does not take: this is the form it calls, under its own JVM name.
     */
    @JvmName("onSuccessFullPaymentOrNull")
    fun onSuccessFullPayment(response: PaymentResponse?, mCreditCardToPay: CreditCard?) {
        val transaction = response?.transactionResponse
        if (transaction == null) {
            resultRequest.value = CodeResponsePayment.UnSuccesfullPayment(response?.error)
            return
        }
        when (transaction.state) {
            TransactionResponse.STATE_APPROVED -> {
                mPayUOrderId = transaction.orderId
                mTransactionId = transaction.transactionId
                resultRequest.value = CodeResponsePayment.OnSuccesfullPayment(
                    transaction.bankReference ?: "", transaction.transactionId)
            }
            TransactionResponse.STATE_DECLINED -> resultRequest.value = CodeResponsePayment.DeclineTransaction
            else -> resultRequest.value = CodeResponsePayment.ErrorTransaction(
                transaction.orderId ?: "", transaction.transactionId ?: "")
        }
    }

    /**
     * Completes the paid order in Vista. The booking id and number go on the purchase; a refusal
     * means the charge has to be refunded.
     */
    override fun reportPayment(payment: OrderPayment) {
        mCinemarkApi.reportPayment(URL_REPORT_PAYMENT, payment).enqueue(object : Callback<ReportPaymentResponse> {
            override fun onResponse(call: Call<ReportPaymentResponse>, response: Response<ReportPaymentResponse>) {
                val body = response.body()
                if (body != null && body.result == 0 && body.vistaBookingId != null) {
                    mConcessionSelected.vistaBookingId = body.vistaBookingId
                    mConcessionSelected.vistaBookingNumber = body.vistaBookingNumber ?: ""
                    resultRequest.value = CodeResponsePayment.SetAnalytic(body.vistaBookingId)
                    resultRequest.value = CodeResponsePayment.SuccesfullEmail(mConcessionSelected, body.printStream ?: "")
                } else {
                    resultRequest.value = CodeResponsePayment.ExecuteRefund(buildRefund(null))
                }
            }

            override fun onFailure(call: Call<ReportPaymentResponse>, t: Throwable) {
                resultRequest.value = CodeResponsePayment.ExecuteRefund(buildRefund(null))
            }
        })
    }

    override fun sendEmail(report: NottificaEmail) {
        mCinemarkApi.reportPurchaseConcessions("YOUR_NOTTIFICA_API_KEY", Endpoints.getUrlToReportPurchaseConcessions(), report)
            .enqueue(object : Callback<ReportMailResponse> {
                override fun onResponse(call: Call<ReportMailResponse>, response: Response<ReportMailResponse>) {
                    resultRequest.value = if (response.isSuccessful) CodeResponsePayment.FinishPayConcessions
                    else CodeResponsePayment.ErrorSendEmail
                }

                override fun onFailure(call: Call<ReportMailResponse>, t: Throwable) {
                    resultRequest.value = CodeResponsePayment.ErrorSendEmail
                }
            })
    }

    /**
     * The PSE payment came back from the bank page. An approved one is completed in Vista like a
     * card payment; infoUser holds the buyer's name, e-mail and phone, in that order.
     */
    override fun sendPaymentVistaByPse(mConcessionSelected: ConcessionPurchase, pseInfo: PaymentUrl, infoUser: ArrayList<String>) {
        this.mConcessionSelected = mConcessionSelected
        when (pseInfo.transactionState) {
            PSE_STATE_APPROVED -> {
                mPayUOrderId = pseInfo.reference_pol
                mTransactionId = pseInfo.transactionId
                val payment = OrderPayment()
                payment.userSessionId = getUserSessionId(mConcessionSelected.isGuestUser)
                payment.customerName = infoUser.getOrNull(0)
                payment.customerEmail = infoUser.getOrNull(1)
                payment.customerPhone = infoUser.getOrNull(2)
                payment.isPerformPayment = false
                payment.isGenerateConcessionVoucherPrintStream = true
                payment.optionalClientId = OPTIONAL_CLIENT_ID
                payment.optionalClientClass = OPTIONAL_CLIENT_CLASS
                payment.paymentInfo = PaymentInfo("PSE", payment.customerName, true,
                    mConcessionSelected.totalToPay, pseInfo.transactionId, pseInfo.cus)
                reportPayment(payment)
            }
            PSE_STATE_PENDING -> resultRequest.value = CodeResponsePayment.UnSuccesfullPayment(pseInfo.message)
            else -> resultRequest.value = CodeResponsePayment.ErrorPayPSE
        }
    }

    override fun loadFireStoreSettings() {
        mFirebaseDb = FirebaseFirestore.getInstance()
        mFirebaseDb?.setFirestoreSettings(FirebaseFirestoreSettings.Builder().build())
    }

    override fun executeRefundFromPAYU(state: String, transactionId: String) =
        executeRefundFromPAYU(state as String?, transactionId)

    /**
     * Refunds the charge through PayU, then records the refund state in Nottifica. state is the
     * state of the charge, kept when PayU gives none for the refund. The view model passes a state
     * that may be null, which the interface's function does not take: this is the form it calls.
     */
    @JvmName("executeRefundFromPAYUOrNull")
    fun executeRefundFromPAYU(state: String?, transactionId: String) {
        val refundPayment = RefundPayment(mCinemarkApi)
        refundPayment.buildBody(mPayUOrderId ?: "", transactionId)
        refundPayment.execute(object : RefundPayment.ResponseListener {
            override fun responseRefundPayU(response: PaymentResponse?, isSuccess: Boolean) {
                if (!isSuccess || response == null) {
                    resultRequest.value = CodeResponsePayment.ErrorExecuteRefund
                    return
                }
                val refund = buildRefund(response.transactionResponse?.state ?: state)
                val info = mInfoPayment ?: NottificaTransactional.InfoBase(null, "", gcmToken())
                mInfoPayment = info
                refundPayment.executeRefund(RefundPayment.RefundInfo(refund, info), mNottificaTransactional,
                    object : RefundPayment.ResponseListener {
                        override fun responseRefundPayU(response: PaymentResponse?, isSuccess: Boolean) {
                            resultRequest.value = CodeResponsePayment.ResponseRefundPayU(refund)
                        }
                    })
            }
        })
    }

    private fun buildRefund(state: String?) = Refund().apply {
        codeTransaction = mTransactionId
        this.state = state
        value = Util.formatDecimals(mConcessionSelected.totalToPay / 100.0)
        dateTransaction = DateUtils.getCurrent()
        theater = mConcessionSelected.mTheaterSelected.name
    }

    companion object {
        private const val URL_REPORT_PAYMENT =
            "https://api.theater-backend.example/vista/country/ec/RESTTicketing.svc/order/payment"
        private const val OPTIONAL_CLIENT_ID = "203.0.113.211"
        private const val OPTIONAL_CLIENT_CLASS = "WWW"
        private const val NOTTIFICA_SERVICE = "concessions"
        /**
         * PayU transactionState values of the response page: 4 approved, 7 pending.
         */
        private const val PSE_STATE_APPROVED = "4"
        private const val PSE_STATE_PENDING = "7"
    }
}
