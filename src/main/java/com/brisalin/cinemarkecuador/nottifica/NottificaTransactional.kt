/*
 * Reports the refund progress of a payment to Nottifica in two steps. createTransaction sends the
 * buyer's email and Firebase identifier and, on success, writes the returned id into the caller's
 * InfoBase. Each later state change reads that same InfoBase, so createTransaction must have
 * succeeded first, or the request carries whatever id the InfoBase held before, possibly null.
 * Results come back asynchronously through Retrofit: a nullable transaction for creation, and a
 * success flag with text for state changes.
 */
package com.brisalin.cinemarkecuador.nottifica

import com.brisalin.cinemarkecuador.domain.NottificaTransaction
import com.brisalin.cinemarkecuador.domain.State
import com.brisalin.cinemarkecuador.domain.TransactionIdentifier
import com.brisalin.cinemarkecuador.domain.TransactionRequest
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.brisalin.cinemarkecuador.net.Endpoints
import com.brisalin.cinemarkecuador.net.responses.BaseResponseNottifica
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the Nottifica record of a payment: createTransaction opens it, and each state change
 * (domain/State labels) is reported against its id.
 */
class NottificaTransactional(private val cinemarkApi: CinemarkApi) {

    /**
     * The Nottifica transaction a state change refers to, and the buyer it belongs to.
     * transactionId is the id returned by createTransaction.
     */
    class InfoBase(
        var transactionId: Int?,
        var email: String,
        var firebaseIdentifier: String
    )

    /**
     * Gets each state change's outcome: true with the server's message, or false with the HTTP
     * reason phrase or the exception's message. Either text may be empty.
     */
    interface ResponseNottifica {
        fun changeMade(isSuccessFull: Boolean, msj: String)
    }

    /**
     * Opens the Nottifica transaction of a payment; the callback gets null when it fails.
     */
    fun createTransaction(info: InfoBase, service: String, callback: (NottificaTransaction?) -> Unit) {
        // The Firebase identifier fills both firebase_identifier and token, so the two always
        // carry the same value.
        val identifier = TransactionIdentifier()
        identifier.firebase_identifier = info.firebaseIdentifier
        identifier.email = info.email
        identifier.service = service
        identifier.token = info.firebaseIdentifier
        cinemarkApi.createTransactionId(API_KEY, Endpoints.createTransactionId(), identifier)
            .enqueue(object : Callback<NottificaTransaction> {
                override fun onResponse(call: Call<NottificaTransaction>, response: Response<NottificaTransaction>) {
                    // A non-2xx reply and an empty body both count as failure, so the callback
                    // gets null, just as on a network error.
                    val transaction = if (response.isSuccessful) response.body() else null
                    if (transaction != null) {
                        // Mutates the shared InfoBase, which is how later changeState calls on
                        // this same object learn the id.
                        info.transactionId = transaction.id
                    }
                    callback(transaction)
                }

                override fun onFailure(call: Call<NottificaTransaction>, t: Throwable) {
                    callback(null)
                }
            })
    }

    /**
     * The three public changes differ only in the State label they pass on.
     */
    fun changeStatusPedingRefund(info: InfoBase, listener: ResponseNottifica) {
        changeState(State.PENDING_REFUND, info, listener)
    }

    fun changeStatusErrorRefund(info: InfoBase, listener: ResponseNottifica) {
        changeState(State.ERROR_REFUND, info, listener)
    }

    fun changeStatusRefund(info: InfoBase, listener: ResponseNottifica) {
        changeState(State.REFUND, info, listener)
    }

    private fun changeState(state: State, info: InfoBase, listener: ResponseNottifica) {
        val request = TransactionRequest()
        // Read at send time, so this is whatever createTransaction last stored.
        request.transactionId = info.transactionId
        request.setState(state.state)
        request.setEmail(info.email)
        request.setFirebaseIdentifier(info.firebaseIdentifier)
        request.setPlatform(PLATFORM)
        cinemarkApi.changeStateTransactional(API_KEY, Endpoints.changeStateTransactional(), request)
            .enqueue(object : Callback<BaseResponseNottifica> {
                override fun onResponse(call: Call<BaseResponseNottifica>, response: Response<BaseResponseNottifica>) {
                    val body = response.body()
                    // As BaseResponseNottifica says, only status 200 with success true is accepted.
                    if (response.isSuccessful && body != null && body.isSuccess && body.status == 200) {
                        listener.changeMade(true, body.message ?: "")
                    } else {
                        // message() is the HTTP reason phrase, not body.message. A 200 whose body
                        // says success false therefore reports the transport text, such as "OK".
                        listener.changeMade(false, response.message())
                    }
                }

                override fun onFailure(call: Call<BaseResponseNottifica>, t: Throwable) {
                    // Network errors and body conversion failures arrive here; a null exception
                    // message becomes empty text.
                    listener.changeMade(false, t.localizedMessage ?: "")
                }
            })
    }

    /**
     * API_KEY goes with both requests, and PLATFORM marks every state change as coming from
     * Android.
     */
    companion object {
        private const val API_KEY = "YOUR_NOTTIFICA_API_KEY"
        private const val PLATFORM = "android"
    }
}
