/*
 * Declares the operations behind paying for a concession purchase at home: selecting the purchase,
 * loading saved cards and bank lists, running a card or PSE payment, handling its success or
 * failure, then reporting, emailing and refunding. Results are exposed through the SingleLiveEvent
 * of CodeResponsePayment values that getResultRequest returns.
 */
package com.brisalin.cinemarkecuador.model.payconcessions

import com.brisalin.cinemarkecuador.domain.ConcessionPurchase
import com.brisalin.cinemarkecuador.domain.CreditCard
import com.brisalin.cinemarkecuador.domain.NottificaEmail
import com.brisalin.cinemarkecuador.domain.OrderPayment
import com.brisalin.cinemarkecuador.module.NetworkModule
import com.brisalin.cinemarkecuador.net.responses.PaymentResponse
import com.brisalin.cinemarkecuador.payu.domain.PaymentUrl
import com.brisalin.cinemarkecuador.util.SingleLiveEvent
import com.brisalin.cinemarkecuador.util.coderesponse.CodeResponsePayment

import java.util.ArrayList

interface PayConcessionsInHomeRepository {
    /**
     * Returns the event stream that carries payment result codes to observers.
     */
    fun getResultRequest(): SingleLiveEvent<CodeResponsePayment>
    fun setConcessionSelected(mConcessionSelected: ConcessionPurchase)
    fun isShowPayment(): String //Proceso si el pago a concession est√° habilitado.
    fun queryCreditsCards()
    fun loadBanksPSE()
    fun loadBanks()
    /**
     * The network module is passed in by the caller, and payType selects the kind of payment.
     */
    fun doPayment(email: String, networkModule: NetworkModule, payType: String)
    /**
     * The flag chooses between a guest session id and a member session id.
     */
    fun getUserSessionId(isGuestUser: Boolean): String
    /**
     * The response text may be null.
     */
    fun onUnSuccessFullPayment(response: String?)
    /**
     * Receives both the gateway response and the card that was charged.
     */
    fun onSuccessFullPayment(
        response: PaymentResponse,
        mCreditCardToPay: CreditCard
    )

    fun reportPayment(payment: OrderPayment)
    fun sendEmail(report: NottificaEmail)
    fun checkPaymentPSE(email: String)
    /**
     * Sends the selected purchase to Vista along with the PSE payment URL data and the user
     * details as a list of strings.
     */
    fun sendPaymentVistaByPse(
        mConcessionSelected: ConcessionPurchase,
        pseInfo: PaymentUrl,
        infoUser: ArrayList<String>
    )

    fun loadFireStoreSettings()

    /**Proceso para hacer la reversion del pago */
    fun executeRefundFromPAYU(state: String, transactionId: String)
}
