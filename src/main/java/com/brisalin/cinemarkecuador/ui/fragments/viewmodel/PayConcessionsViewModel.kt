/*
 * Backs the concession payment screen. Most methods pass straight through to a repository that
 * setRepository builds from the API and an optional fee value, covering payments, PSE checks, bank
 * and card lookups, refunds, email and payment reports. setRepository must run before any of
 * these, since the lateinit field is unset until then. getResultRequest exposes the repository's
 * payment result codes. Two helpers work on the ConcessionPurchase directly: loadTotalValue sums
 * the cart in cents and writes the total back onto it, and getProductsConcessioneString builds an
 * id_quantity list from the same items.
 */
package com.brisalin.cinemarkecuador.ui.fragments.viewmodel

import androidx.lifecycle.ViewModel
import com.brisalin.cinemarkecuador.domain.ConcessionPurchase
import com.brisalin.cinemarkecuador.domain.CreditCard
import com.brisalin.cinemarkecuador.domain.NottificaEmail
import com.brisalin.cinemarkecuador.domain.OrderPayment
import com.brisalin.cinemarkecuador.model.payconcessions.PayConcessionsInHomeRepositoryImpl
import com.brisalin.cinemarkecuador.module.NetworkModule
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.brisalin.cinemarkecuador.net.responses.PaymentResponse
import com.brisalin.cinemarkecuador.util.SingleLiveEvent
import com.brisalin.cinemarkecuador.util.Util
import com.brisalin.cinemarkecuador.util.coderesponse.CodeResponsePayment

class PayConcessionsViewModel: ViewModel() {

    private  lateinit var payConcessionsInHomeRepository: PayConcessionsInHomeRepositoryImpl

    /**
     * feeConcessionOnly may be null; it is passed to the repository as is.
     */
    fun setRepository(cinemarkApi: CinemarkApi, feeConcessionOnly: Int?){
        payConcessionsInHomeRepository = PayConcessionsInHomeRepositoryImpl(cinemarkApi, feeConcessionOnly)
    }

    fun isShowPayment(): String {
        return payConcessionsInHomeRepository.isShowPayment()
    }

    fun getUserSessionId(isGuestUser: Boolean): String{
        return payConcessionsInHomeRepository.getUserSessionId(isGuestUser)
    }

    fun setConcessionSelected(mConcessionSelected: ConcessionPurchase){
        payConcessionsInHomeRepository.setConcessionSelected(mConcessionSelected)
    }

    fun doPayment(email: String, networkModule: NetworkModule, payType: String){
        return payConcessionsInHomeRepository.doPayment(email, networkModule, payType)
    }

    fun getResultRequest(): SingleLiveEvent<CodeResponsePayment> {
        return payConcessionsInHomeRepository.resultRequest
    }

    fun loadFireStoreSettings(){
        return payConcessionsInHomeRepository.loadFireStoreSettings()
    }

    fun onUnSuccessFullPayment(response: String?){
        payConcessionsInHomeRepository.onUnSuccessFullPayment(response)
    }

    fun onSuccessFullPayment(response: PaymentResponse?, mCreditCardToPay: CreditCard?){
        payConcessionsInHomeRepository.onSuccessFullPayment(response, mCreditCardToPay)
    }

    fun sendEmail(report : NottificaEmail){
        payConcessionsInHomeRepository.sendEmail(report)
    }

    fun reportPayment(payment: OrderPayment){
        payConcessionsInHomeRepository.reportPayment(payment)
    }

    fun getCreditCards() {
        payConcessionsInHomeRepository.queryCreditsCards()
    }

    fun loadBanksList(){
        payConcessionsInHomeRepository.loadBanks()
    }

    fun checkPaymentPSE(email: String) {
        payConcessionsInHomeRepository.checkPaymentPSE(email)
    }
    fun loadBanksPSE() {
        payConcessionsInHomeRepository.loadBanksPSE()
    }

    fun executeRefund(state: String?, transactionId: String) {
        payConcessionsInHomeRepository.executeRefundFromPAYU(state, transactionId)
    }

    /**
     * Skips items whose quantity is zero or less. For example, 2 items at 350 cents and 1 at 500
     * give quantity 3 and total 1200. The third value is Util.removeDecimals applied to 12.0,
     * which is the total in whole currency units.
     */
    fun loadTotalValue(mConcessionSelected: ConcessionPurchase): Triple<Int, Int, String> {
        var qtyConcessions = 0
        var  total = 0
        mConcessionSelected.concessionsToPay.forEach {
            if(it.qtySelected > 0){
                qtyConcessions += it.qtySelected
                total += it.qtySelected * it.priceInCents
            }
        }
        // Side effect: this stores the cent total on the purchase object, so any caller holding
        // the same object sees the new sum.
        mConcessionSelected.totalToPay = total
        val totalToPay =  Util.removeDecimals((total.toDouble()) / 100)
        return Triple(total, qtyConcessions, totalToPay)
    }

    /**
     * Unlike loadTotalValue, this includes items with a quantity of zero. For example, ids 7 with
     * quantity 2 and 9 with quantity 0 build "7_2,9_0," before trimming.
     */
    fun getProductsConcessioneString(mConcessionSelected: ConcessionPurchase): String{
        var productsString = ""
        mConcessionSelected.concessionsToPay.forEach {
            productsString += "${it.id}_${it.qtySelected},"
        }
        // Drops the trailing comma. concessionsToPay must not be empty, because an empty string
        // makes this call substring(0, -1), which throws StringIndexOutOfBoundsException.
        productsString = productsString.substring(0, productsString.length -1)
        return productsString
    }
}
