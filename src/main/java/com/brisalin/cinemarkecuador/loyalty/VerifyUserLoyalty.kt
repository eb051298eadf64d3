/*
 * Requests and checks email tokens through the CmkCore user services, running each call on the IO
 * scheduler and returning results on the Android main thread. Each public method stores its lambda
 * in a field before subscribing, so whichever lambda was stored last receives the result, and a
 * second call made before the first finishes replaces it. requestToken reports whether a token
 * came back and how long it lasts in minutes. verifyToken reports whether the server's result code
 * is zero.
 */
package com.brisalin.cinemarkecuador.loyalty

import com.brisalin.cinemarkecuador.domain.UserEmail
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.garnolix.ckc.CmkCore
import com.garnolix.ckc.user.domain.EmailResponseToken
import com.garnolix.ckc.user.domain.EmailVerifyParam
import com.garnolix.ckc.user.domain.EmailVerifyResponseDTO
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date

class VerifyUserLoyalty(private var client: CinemarkApi) {
    private var callback: ((Boolean) -> Unit)? = null
    private var callbackRequestToken: ((Boolean, Long) -> Unit)? = null
    private var tokenEmail: Long = 0

    fun requestToken(dataUser: UserEmail, successfulValidation: (isRegistered: Boolean, timeExpiry: Long) -> Unit) {
        val param = EmailVerifyParam(
            email = dataUser.email
        )
        callbackRequestToken = successfulValidation
        val flowableResponse = CmkCore.instance.getUserServices().postCreateToken(param)
        executeObservable(flowableResponse)
    }

    fun verifyToken(emailVerifyParam: EmailVerifyParam, successfulValidation: (isValid: Boolean) -> Unit) {
        callback = successfulValidation
        val flowableResponse = CmkCore.instance.getUserServices().postVerifyToken(emailVerifyParam)
        executeObservableVerifyEmail(flowableResponse)
    }

    private fun executeObservableVerifyEmail(observable: Flowable<EmailVerifyResponseDTO>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A result code of 0 counts as valid. Any other code, or an error in the stream,
                // reports false.
                val responseCode = it.resultCode
                callback?.let { callback ->
                    callback(responseCode == 0)
                } ?: run {
                    callback?.let { callback ->
                        callback(false)
                    }
                }
            }, {
                callback?.let {
                    it(false)
                }
            })
    }

    private fun executeObservable(observable: Flowable<EmailResponseToken>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ token ->
                token.expiresAt?.let {
                    if (it != null) {
                        calculateExpiryTime(token)
                    }
                } ?: callbackRequestToken?.invoke(false, 0)
            }, {
                callbackRequestToken?.invoke(false, 0)
            })
    }

    private fun calculateExpiryTime(emailResponseToken: EmailResponseToken) {
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
            val expiryDate: Date = simpleDateFormat.parse(emailResponseToken.expiresAt!!)!!
            val updatedAt: Date = simpleDateFormat.parse(emailResponseToken.updatedAt!!)!!

            // The lifetime is expiry minus updatedAt in milliseconds, cut down to whole minutes.
            // For example, an expiry of 10:15:30.000 and an update of 10:00:00.000 give 930000 ms,
            // which becomes 15.
            val timeExpiry = expiryDate.time - updatedAt.time
            val minutes = (timeExpiry / 1000) / 60
            callbackRequestToken!!.invoke(true, minutes)
        } catch (ex: Exception) {
            callbackRequestToken!!.invoke(false, 0)
        }
    }
}
