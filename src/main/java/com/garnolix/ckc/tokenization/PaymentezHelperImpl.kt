/*
 * Carries out the card vault operations by wrapping each in a PaymentezRequest: a Gateway made
 * from the command, the upper-cased country code, the paymentez partner and the mobile source,
 * plus a payload holding the user and the fields of that command. buildRequest is the one place
 * that calls the API; each operation subscribes on io and delivers on the main thread. Outcomes
 * come down to whether the response code equals SUCCESS, with errors and other codes mapped to
 * false, empty lists or empty strings.
 */
package com.garnolix.ckc.tokenization

import com.garnolix.ckc.domain.payment.Gateway
import com.garnolix.ckc.remote.CmkCoreApi
import com.garnolix.ckc.setting.CmkCoreSettings
import com.garnolix.ckc.setting.toUpperCase
import com.garnolix.ckc.tokenization.domain.Card
import com.garnolix.ckc.tokenization.domain.MoreInfo
import com.garnolix.ckc.tokenization.domain.PaymentezCommandPayload
import com.garnolix.ckc.tokenization.domain.PaymentezRequest
import com.garnolix.ckc.tokenization.domain.PaymentezResponse
import com.garnolix.ckc.tokenization.domain.PaymentezTransactionReference
import com.garnolix.ckc.tokenization.domain.User

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs every card command through payments/commands with the paymentez partner.
 */
internal class PaymentezHelperImpl(
    private val cmkCoreApi: CmkCoreApi,
    private val settings: CmkCoreSettings
) : PaymentezHelper {

    /**
     * Sends LIST_CARDS with just the user id; a non-SUCCESS code and a failed call both arrive as
     * an empty list, the same as a user with no cards.
     */
    override fun getCards(userId: String, sendConnectApiToken: Boolean, cards: (List<Card>) -> Unit) {
        val payload = PaymentezCommandPayload(user = User(email = null, id = userId))
        buildRequest(PaymentezCommand.LIST_CARDS, payload, sendConnectApiToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cards(if (it.code == CODE_SUCCESS) it.cards else emptyList()) }, { cards(emptyList()) })
    }

    override fun addCard(
        card: Card,
        user: User,
        result: (isVerify: Boolean, resToken: String, resSecondaryToken: String, moreInfo: MoreInfo?) -> Unit
    ) {
        val payload = PaymentezCommandPayload(user = user, card = card)
        buildRequest(PaymentezCommand.ADD_CARD, payload)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Verification is reported only when the code is SUCCESS and a card came back; a
                // missing token or transaction reference becomes "". moreInfo is forwarded on a
                // refusal but is null when the call itself failed.
                val added = it.card
                if (it.code == CODE_SUCCESS && added != null) {
                    result(true, added.token ?: "", added.transactionReference ?: "", it.moreInfo)
                } else {
                    result(false, "", "", it.moreInfo)
                }
            }, { result(false, "", "", null) })
    }

    override fun deleteCard(userId: String, cardToken: String, result: (Boolean) -> Unit) {
        val payload = PaymentezCommandPayload(
            user = User(email = null, id = userId),
            card = Card(token = cardToken)
        )
        executeForResult(PaymentezCommand.DELETE_CARD, payload, result)
    }

    /**
     * amount.toString() uses Kotlin's Double text, so 1.5 is sent as "1.5" and 10.0 as "10.0".
     */
    override fun verifyCard(amount: Double, token: String, userId: String, result: (Boolean) -> Unit) {
        val payload = PaymentezCommandPayload(
            user = User(email = null, id = userId),
            card = Card(token = token),
            type = VERIFY_BY_AMOUNT,
            value = amount.toString()
        )
        executeForResult(PaymentezCommand.VERIFY_CARD, payload, result)
    }

    /**
     * Uses the same VERIFY_CARD command as verifyCard; the BY_OTP type and a transaction reference
     * in place of a card token set it apart.
     */
    override fun verifyDinersCard(transactionReference: String, otp: String, userId: String, result: (Boolean) -> Unit) {
        val payload = PaymentezCommandPayload(
            user = User(email = null, id = userId),
            transaction = PaymentezTransactionReference(transactionReference),
            type = VERIFY_BY_OTP,
            value = otp
        )
        executeForResult(PaymentezCommand.VERIFY_CARD, payload, result)
    }

    /**
     * Shared by deleteCard and both verifications: true only for a SUCCESS code, false for any
     * other code or a failed call.
     */
    private fun executeForResult(command: PaymentezCommand, payload: PaymentezCommandPayload, result: (Boolean) -> Unit) {
        buildRequest(command, payload)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result(it.code == CODE_SUCCESS) }, { result(false) })
    }

    /**
     * Only getCards ever passes false here, which sends an empty connectapitoken header; Accept
     * and Content-Type are both JSON.
     */
    private fun buildRequest(
        command: PaymentezCommand,
        payload: PaymentezCommandPayload,
        sendConnectApiToken: Boolean = true
    ): Flowable<PaymentezResponse> = cmkCoreApi.commandPaymentezApi.execute(
        contentType = CONTENT_TYPE,
        accept = CONTENT_TYPE,
        connectApiToken = if (sendConnectApiToken) settings.connectApiToken else "",
        requestPayU = PaymentezRequest(buildGateway(command, settings), payload)
    )

    companion object {
        // CODE_SUCCESS, PARTNER and buildGateway are reachable from outside because
        // PaymentezDiners uses them.
        const val CODE_SUCCESS = "SUCCESS"
        const val PARTNER = "paymentez"
        private const val CONTENT_TYPE = "application/json"
        private const val VERIFY_BY_AMOUNT = "BY_AMOUNT"
        private const val VERIFY_BY_OTP = "BY_OTP"

        /**
         * As with PayU, the upper-cased country code fills the language field.
         */
        fun buildGateway(command: PaymentezCommand, settings: CmkCoreSettings) = Gateway(
            command = command.name,
            language = settings.countryCode.toUpperCase(),
            partner = PARTNER,
            source = "mobile"
        )
    }
}
