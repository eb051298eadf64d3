/*
 * Implements each PayU command in the same way. It builds a Gateway that names the command, wraps
 * the command's arguments in a Payload, and sends both as a RequestPayU through buildRequest.
 * Every call does its work on the io scheduler and delivers its result on the Android main thread.
 * A response code other than SUCCESS and a stream error are reported the same way, as an empty
 * list or false, so callers cannot tell a failure from a truly empty result. The Disposable from
 * subscribe is not kept, so no call can be cancelled.
 */
package com.garnolix.ckc.pay_u

import com.garnolix.ckc.domain.payment.Gateway
import com.garnolix.ckc.pay_u.domain.Bank
import com.garnolix.ckc.pay_u.domain.CreditCardToken
import com.garnolix.ckc.pay_u.domain.ResponseCreditCardToken
import com.garnolix.ckc.pay_u.domain.request.Auth
import com.garnolix.ckc.pay_u.domain.request.BankListInformation
import com.garnolix.ckc.pay_u.domain.request.CreditCardTokenInformation
import com.garnolix.ckc.pay_u.domain.request.Payload
import com.garnolix.ckc.pay_u.domain.request.RemoveCreditCardToken
import com.garnolix.ckc.pay_u.domain.request.RequestPayU
import com.garnolix.ckc.remote.CmkCoreApi
import com.garnolix.ckc.setting.CmkCoreSettings
import com.garnolix.ckc.setting.toUpperCase

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class PayUHelperImpl(
    private val cmkCoreApi: CmkCoreApi,
    private val settings: CmkCoreSettings
) : PayUHelper {

    /**
     * Every response's code field is compared with this value, and any other value counts as
     * failure.
     */
    private val CODE_SUCCESS = "SUCCESS"

    override fun getCardTokens(
        email: String,
        pass: String,
        payerId: String,
        response: (List<CreditCardToken>) -> (Unit)
    ) {
        val gateway = buildGateway(PayUCommand.GET_TOKENS)
        val payload = Payload(
            creditCardTokenInformation = CreditCardTokenInformation(payerId = payerId),
            auth = Auth(
                email = email,
                pass = pass
            )
        )
        val requestPayU = RequestPayU(
            gateway = gateway,
            payload = payload
        )
        // The map step runs on the main thread after observeOn. A non-SUCCESS code becomes an
        // empty list, and the error branch also passes an empty list, so response is still called
        // when the request fails.
        buildRequest(requestPayU)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { if (it.code == CODE_SUCCESS) it.creditCardTokenList else emptyList() }
            .subscribe({ response.invoke(it) }, { response.invoke(emptyList()) })
    }

    override fun createCardToken(creditCardToken: CreditCardToken, result: (Boolean) -> (Unit)) {
        val gateway = buildGateway(PayUCommand.CREATE_TOKEN)
        val payload = Payload(
            creditCardToken = creditCardToken
        )
        val requestPayU = RequestPayU(
            gateway = gateway,
            payload = payload
        )
        // The callback gets true only when the response code equals SUCCESS. A network or parsing
        // error reports false instead of being thrown.
        buildRequest(requestPayU)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result.invoke(it.code == CODE_SUCCESS) }, { result.invoke(false) })
    }

    override fun removeToken(payerId: String, creditCardTokenId: String, result: (Boolean) -> (Unit)) {
        val gateway = buildGateway(PayUCommand.REMOVE_TOKEN)
        val payload = Payload(
            removeCreditCardToken = RemoveCreditCardToken(
                creditCardTokenId = creditCardTokenId,
                payerId = payerId
            )
        )
        val requestPayU = RequestPayU(
            gateway = gateway,
            payload = payload
        )
        buildRequest(requestPayU)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result.invoke(it.code == CODE_SUCCESS) }, { result.invoke(false) })
    }

    override fun getListBanks(banks: (List<Bank>) -> (Unit)) {
        val gateway = buildGateway(PayUCommand.GET_BANKS_LIST)
        // Banks are requested only for the PSE payment method. The language is the uppercased
        // country code, which is the same value buildGateway sends.
        val payload = Payload(
            bankListInformation = BankListInformation(
                paymentMethod = "PSE",
                language = settings.countryCode.toUpperCase()
            )
        )
        val requestPayU = RequestPayU(
            gateway = gateway,
            payload = payload
        )
        buildRequest(requestPayU)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.code == CODE_SUCCESS) banks.invoke(it.banks) else banks.invoke(emptyList()) } , { banks.invoke(emptyList()) })
    }

    /**
     * All four commands share this one endpoint and the ResponseCreditCardToken type. Callers read
     * whichever field matches their command, either creditCardTokenList or banks. The settings'
     * connectApiToken goes with every request.
     */
    private fun buildRequest(request: RequestPayU): Flowable<ResponseCreditCardToken> = cmkCoreApi.commandPayUApi.execute(
        contentType = "application/json",
        accept = "application/json",
        connectApiToken = settings.connectApiToken,
        requestPayU = request
    )

    /**
     * The command is sent as the enum constant's name, so PayUCommand.GET_TOKENS becomes
     * "GET_TOKENS". Partner and source are fixed strings.
     */
    private fun buildGateway(payUCommand: PayUCommand) = Gateway(
        command = payUCommand.name,
        language = settings.countryCode.toUpperCase(),
        partner = "payu",
        source = "mobile"
    )
}
