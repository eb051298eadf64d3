package com.brisalin.cinemarkecuador.build_payment

import android.content.Context

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.CreditCard
import com.brisalin.cinemarkecuador.domain.RequestReserve
import com.brisalin.cinemarkecuador.util.DateUtils
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.brisalin.cinemarkecuador.util.Util
import com.garnolix.ckc.domain.payment.co.payu.AdditionalValues
import com.garnolix.ckc.domain.payment.co.payu.BillingAddress
import com.garnolix.ckc.domain.payment.co.payu.Buyer
import com.garnolix.ckc.domain.payment.co.payu.ExtraParameters
import com.garnolix.ckc.domain.payment.co.payu.Order
import com.garnolix.ckc.domain.payment.co.payu.PayUPayload
import com.garnolix.ckc.domain.payment.co.payu.Payer
import com.garnolix.ckc.domain.payment.co.payu.ShippingAddress
import com.garnolix.ckc.domain.payment.co.payu.TXTAX
import com.garnolix.ckc.domain.payment.co.payu.TXTAXRETURNBASE
import com.garnolix.ckc.domain.payment.co.payu.TXVALUE

/**
 * Builds the PayU request from the card, reservation and buyer data; each getBuildPayment call
 * creates new nested objects. Amounts are whole Int values tagged with the literal "CURRENCY". A
 * null installmentsNumber becomes "1". A null extraData makes EXTRA1 the mobile platform string.
 */
class PayUPaymentBuilder(

        /**
         * Este campo solo contiene la información mínima para realizar el
         * proceso de pago.
         */
        val mCreditCardToPay: CreditCard,

        /**
         * Número de cuotas del pago; si es nulo se usa una sola cuota.
         */
        val installmentsNumber: String?,

        /**
         * Este modelo representa la información de la reserva.
         */
        val requestReserve: RequestReserve,

        /**
         * Este contexto permite manejar los elementos para obtener los strings que hacen
         * referencia a la versión, plataforma y similares.
         */
        val context: Context,

        /**
         * Valor total de la compra.
         */
        val totalValue: Int,

        /**
         * Valor correspondiente al recargo que hay que pagar.
         */
        val surchargeValue: Int,

        /**
         * Telefono correspondiente al contacto del usuario.
         */
        val phone: String,

        /**
         * Documento correspondiente del usuario.
         */
        val numberDoc: String,

        /**
         * Email correspondiente del usuario.
         */
        val emailAddress: String,

        /**
         * Medio de pago seleccionado.
         */
        val paymentMethod: String
) {

    /**
     * Hace el llamado a los métodos necesarios para crear el objeto PayUPayload.
     * @return PayUPayload
     */
    fun getBuildPayment(): PayUPayload = PayUPayload.Builder()
            .creditCard(getCreditCard())
            .extraParameters(getExtraParameters())
            .ipAddress(Util.getIPAddress(true))
            .order(getOrder())
            .payer(getPayer())
            .paymentMethod(paymentMethod)
            .build()


    /**
     * Crea el objeto [com.garnolix.ckc.domain.payment.co.payu.CreditCard]
     * para realizar el pago.
     * @return CreditCard
     */
    private fun getCreditCard() = com.garnolix.ckc.domain.payment.co.payu.CreditCard.Builder()
            .name(mCreditCardToPay.name.toUpperCase())
            .number(mCreditCardToPay.number)
            .expirationDate(DateUtils.getDateFormat6(mCreditCardToPay.expirationDate))
            .securityCode(mCreditCardToPay.cvv)
            .build()


    /**
     * Crea el objeto [com.garnolix.ckc.domain.payment.co.payu.ExtraParameters]
     * para realizar el pago.
     * @return ExtraParameters
     */
    private fun getExtraParameters() = ExtraParameters.Builder()
            .iNSTALLMENTSNUMBER(installmentsNumber?:"1")
            .eXTRA1(requestReserve.extraData ?: context.getString(R.string.platform_mobile))
            .eXTRA2(context.getString(R.string.platform_mobile))
            .build()


    /**
     * Crea el objeto [com.garnolix.ckc.domain.payment.co.payu.Order]
     * para realizar el pago.
     * @return Order
     */
    private fun getOrder(): Order {
        // Name and code are joined with no separator, so name "2.1" and code 15 give "Versión
        // 2.115".
        val version = String.format("%s%s%s",
                "Versión ",
                Util.getAppVersionName(context),
                Util.getAppVersionCode(context))

        // The description joins these fields with "_", in order: reservation description, total,
        // card holder name as typed, email, document, platform string and version. Buyer and payer
        // names pass through replaceSpecialCharacters; this one does not.
        return Order.Builder()
                .additionalValues(getAdditionalValues())
                .buyer(getBuyer())
                .description(
                        if (requestReserve != null) {
                            (requestReserve.description + "_"
                                    + totalValue + "_"
                                    + mCreditCardToPay.name + "_"
                                    + emailAddress + "_"
                                    + numberDoc + "_"
                                    + "Plat:" + context.getString(R.string.platform_android)
                                    + "_" + version)
                        } else ""
                )
                .build()
    }


    /**
     * Crea el objeto [com.garnolix.ckc.domain.payment.co.payu.AdditionalValues]
     * para realizar el pago.
     * @return AdditionalValues
     */
    private fun getAdditionalValues() = AdditionalValues.Builder()
            .tXTAX(gettXTAX())
            .tXTAXRETURNBASE(getTXTAXRETURNBASE())
            .tXVALUE(getTXVALUE())
            .build()


    /**
     * Crea el objeto [com.garnolix.ckc.domain.payment.co.payu.TXTAX]
     * para realizar el pago.
     * @return TXTAX
     */
    private fun gettXTAX() = TXTAX("CURRENCY",
            if (!requestReserve.isVista) {
                // Tax is 19% of the surcharge, not of the total, truncated toward zero: a
                // surcharge of 1050 gives 199.5, sent as 199. It is 0 only when the reservation is
                // not isVista and the stored promo flag is true. isVista reservations always get
                // the 19%, whatever the flag.
                if (SharedPreferencesHelper.loadBoolean("com.android.android.promo"))
                    0
                else
                    (surchargeValue * 0.19).toInt()
            } else (surchargeValue * 0.19).toInt())


    /**
     * Crea el objeto [com.garnolix.ckc.domain.payment.co.payu.TXTAXRETURNBASE]
     * para realizar el pago.
     * @return TXTAXRETURNBASE
     */
    private fun getTXTAXRETURNBASE() = TXTAXRETURNBASE("CURRENCY", 0)


    /**
     * Crea el objeto [com.garnolix.ckc.domain.payment.co.payu.TXVALUE]
     * para realizar el pago.
     * @return TXVALUE
     */
    private fun getTXVALUE(): TXVALUE = TXVALUE("CURRENCY", totalValue)


    /**
     * Crea el objeto [com.garnolix.ckc.domain.payment.co.payu.Buyer]
     * para realizar el pago.
     * @return Buyer
     */
    private fun getBuyer() = Buyer.Builder()
            .contactPhone(phone)
            .dniNumber(numberDoc)
            .emailAddress(emailAddress)
            .fullName(Util.replaceSpecialCharacters(mCreditCardToPay.name))
            .merchantBuyerId("")
            .shippingAddress(ShippingAddress.Builder()
                    .phone(phone).build())
            .build()


    /**
     * Crea el objeto [com.garnolix.ckc.domain.payment.co.payu.Payer]
     * para realizar el pago.
     * @return Payer
     */
    private fun getPayer() = Payer.Builder()
            .contactPhone(phone)
            .dniNumber(numberDoc)
            .emailAddress(emailAddress)
            .fullName(Util.replaceSpecialCharacters(mCreditCardToPay.name))
            .merchantPayerId("")
            .billingAddress(BillingAddress.Builder().phone(phone).build())
            .build()

}
