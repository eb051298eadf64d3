/*
 * Sends a refund request for an earlier payment and handles the refund's final state. buildBody
 * fills refundRequest, and execute then posts it through cinemarkApi and reports back through
 * ResponseListener. buildBody must run before execute, or the lateinit refundRequest throws
 * UninitializedPropertyAccessException. executeRefund is a separate path: it maps a refund state
 * to a NottificaTransactional status change and passes that change's success flag to the same
 * listener.
 */
package com.brisalin.cinemarkecuador.payu

import android.util.Log
import com.brisalin.cinemarkecuador.domain.Merchant
import com.brisalin.cinemarkecuador.domain.OrderPay
import com.brisalin.cinemarkecuador.domain.Refund
import com.brisalin.cinemarkecuador.domain.RefundRequest
import com.brisalin.cinemarkecuador.domain.TransactionPay
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.brisalin.cinemarkecuador.net.responses.PaymentResponse
import com.brisalin.cinemarkecuador.nottifica.NottificaTransactional
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RefundPayment(var cinemarkApi: CinemarkApi){

    lateinit var refundRequest: RefundRequest

    /**
     * Each call replaces refundRequest completely. The new request refers to the payment by its
     * order id and by its parent transaction id.
     */
    fun buildBody(payUOrderId: String, transactionId: String){
        refundRequest = RefundRequest(
            "SUBMIT_TRANSACTION",
            Merchant(
                "YOUR_API_LOGIN",
                "YOUR_API_KEY"
            )
        )

        val pay = OrderPay()
        pay.id = payUOrderId
        val trans = TransactionPay()
        trans.type = "REFUND"
        trans.reason = "Fallo de confirmación de la compra en el teatro de Cinemark"
        trans.parentTransactionId = transactionId
        trans.order =pay
        refundRequest.transaction = trans
    }

    /**
     * Asynchronous: enqueue returns at once, and the listener runs later from one of the two
     * callbacks.
     */
    fun execute(listener: ResponseListener){
        cinemarkApi.refundPayment("application/json", "application/json", "https://sandbox.api.payulatam.com/payments-api/4.0/service.cgi",
            refundRequest).enqueue(object : Callback<PaymentResponse> {
            override fun onFailure(call: Call<PaymentResponse>, t: Throwable) {
                // Network errors and body conversion errors both end here as (null, false).
                listener.responseRefundPayU(null, false)
            }

            override fun onResponse(call: Call<PaymentResponse>, response: Response<PaymentResponse>) {
                // Serializes the whole Retrofit Response object to the debug log.
                Log.d("RESPONSE", Gson().toJson(response))
                // Retrofit leaves body() null for non-2xx HTTP codes. Any 2xx body is reported as
                // success, whatever refund result it carries.
                if(response.body() != null){
                    listener.responseRefundPayU(response.body(), true)
                }else{
                    listener.responseRefundPayU(null, false)
                }
            }
        })
    }

    /**
     * The listener always gets a null response here, and only the status change's success flag.
     * ERROR and DECLINED both record an error refund. Any other state, such as "REJECTED", matches
     * no branch, so neither transactional nor the listener is called.
     */
    fun executeRefund(refundInfo: RefundInfo, transactional: NottificaTransactional, listener: RefundPayment.ResponseListener){
        when(refundInfo.refund.state){
            "PENDING" ->{
                transactional.changeStatusPedingRefund(refundInfo.infoPayment, object : NottificaTransactional.ResponseNottifica{
                    override fun changeMade(isSuccessFull: Boolean, msj: String) {
                        listener.responseRefundPayU(null, isSuccessFull)
                    }

                })
            }
            "ERROR" ->{
                transactional.changeStatusErrorRefund(refundInfo.infoPayment, object : NottificaTransactional.ResponseNottifica{
                    override fun changeMade(isSuccessFull: Boolean, msj: String) {
                        listener.responseRefundPayU(null, isSuccessFull)
                    }

                })
            }
            "DECLINED" ->{
                transactional.changeStatusErrorRefund(refundInfo.infoPayment, object : NottificaTransactional.ResponseNottifica{
                    override fun changeMade(isSuccessFull: Boolean, msj: String) {
                        listener.responseRefundPayU(null, isSuccessFull)
                    }

                })
            }
            "APPROVED" ->{
                transactional.changeStatusRefund(refundInfo.infoPayment, object : NottificaTransactional.ResponseNottifica{
                    override fun changeMade(isSuccessFull: Boolean, msj: String) {
                        listener.responseRefundPayU(null, isSuccessFull)
                    }

                })
            }
        }
    }

    /**
     * response is non-null only for a 2xx reply in execute.
     */
    interface ResponseListener{
        fun responseRefundPayU(response: PaymentResponse?, isSuccess: Boolean)
    }

    /**
     * Pairs the refund, whose state chooses the branch in executeRefund, with the payment data
     * that goes to the status change.
     */
    data class RefundInfo(val refund: Refund, val infoPayment: NottificaTransactional.InfoBase)
}
