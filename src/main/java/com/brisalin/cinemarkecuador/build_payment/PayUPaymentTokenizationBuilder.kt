package com.brisalin.cinemarkecuador.build_payment

import android.content.Context

import com.brisalin.cinemarkecuador.domain.CreditCard
import com.brisalin.cinemarkecuador.domain.RequestReserve

/**
 * Reúne los datos para realizar el pago con una tarjeta tokenizada.
 */
class PayUPaymentTokenizationBuilder(

        /**
         * Id de la tarjeta tokenizado
         */
        private val creditCardTokenId: String,

        /**
         * Este campo solo contiene la información mínima para realizar el
         * proceso de pago.
         */
        private val mCreditCardToPay: CreditCard,

        /**
         * Número de cuotas del pago; puede ser nulo.
         */
        private val installmentsNumber: String?,

        /**
         * Este modelo representa la información de la reserva.
         */
        private val requestReserve: RequestReserve,

        /**
         * Este contexto permite manejar los elementos para obtener los strings que hacen
         * referencia a la versión, plataforma y similares.
         */
        private val context: Context,

        /**
         * Valor total de la compra.
         */
        private val totalValue: Int,

        /**
         * Valor correspondiente al recargo que hay que pagar.
         */
        private val surchargeValue: Int,

        /**
         * Telefono correspondiente al contacto del usuario.
         */
        private val phone: String,

        /**
         * Documento correspondiente del usuario.
         */
        private val numberDoc: String,

        /**
         * Email correspondiente del usuario.
         */
        private val emailAddress: String,

        /**
         * Medio de pago seleccionado.
         */
        private val paymentMethod: String,

        /**
         * CVV de la tarjeta.
         */
        private val cvvString: String
)
