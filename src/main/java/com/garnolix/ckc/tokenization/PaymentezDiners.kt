package com.garnolix.ckc.tokenization

import com.garnolix.ckc.domain.responses.VistaOrder
import com.garnolix.ckc.remote.CmkCoreApi
import com.garnolix.ckc.setting.CmkCoreSettings
import com.garnolix.ckc.setting.toLowerCase
import com.garnolix.ckc.tokenization.domain.PaymentezCommandPayload
import com.garnolix.ckc.tokenization.domain.PaymentezRequest
import com.garnolix.ckc.tokenization.domain.PaymentezTransactionReference
import com.garnolix.ckc.tokenization.domain.User

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Confirms with the OTP a Diners payment of the order that is waiting for it.
 */
class PaymentezDiners internal constructor(
    private val cmkCoreApi: CmkCoreApi,
    private val settings: CmkCoreSettings,
    private val vistaOrder: VistaOrder
) {

    /**
     * isTokenizedCard asks to keep the card once the payment is confirmed. The callback gets true
     * when the OTP was accepted, on the main thread.
     */
    fun verifyDinersCard(transactionId: String, otp: String, userId: String, isTokenizedCard: Boolean, result: (Boolean) -> Unit) {
        val payload = PaymentezCommandPayload(
            user = User(email = null, id = userId),
            transaction = PaymentezTransactionReference(transactionId),
            type = "BY_OTP",
            value = otp,
            internalOrderId = vistaOrder.internalOrderId,
            saveCard = isTokenizedCard
        )
        cmkCoreApi.commandPaymentezApi
            .verifyPayment(
                "application/json",
                settings.countryCode.toLowerCase(),
                PaymentezHelperImpl.PARTNER,
                PaymentezRequest(PaymentezHelperImpl.buildGateway(PaymentezCommand.VERIFY_PAYMENT, settings), payload))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result(it.code == PaymentezHelperImpl.CODE_SUCCESS) }, { result(false) })
    }
}
