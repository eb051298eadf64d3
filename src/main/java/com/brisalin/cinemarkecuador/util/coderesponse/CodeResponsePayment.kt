package com.brisalin.cinemarkecuador.util.coderesponse

import com.brisalin.cinemarkecuador.domain.ConcessionPurchase
import com.brisalin.cinemarkecuador.domain.CreditCard
import com.brisalin.cinemarkecuador.domain.Refund
import com.garnolix.ckc.pay_u.domain.Bank
import com.garnolix.ckc.shopping_cart.ShoppingCartProcessor

/**
 * Código de respuestas para el pago
 */
sealed class CodeResponsePayment {


  /**
   * Respuesta de error por un error desconocido.
   */
  object StrangerError : CodeResponsePayment()

  /**
   * Solicitar se pida el pago
   */
  object ProcessPurchase : CodeResponsePayment()

  /**
   * Error al enviar el correo.
   */
  object ErrorSendEmail : CodeResponsePayment()

  /**
   * Error al ejecutar reembolso localmente.
   */
  object ErrorExecuteRefund : CodeResponsePayment()

  /**
   * Finalizada la transacción de comprar concesiones.
   */
  object FinishPayConcessions : CodeResponsePayment()

  /**
   * Compra exitosa
   */
  object Succesfull : CodeResponsePayment()

  /**
   * Compra declinada por PayMent Gateway
   */
  object DeclineTransaction : CodeResponsePayment()

  /**
   * Error sin información adicional.
   */
  object SimpleError : CodeResponsePayment()

  /**
   * Error en el pago con PSE.
   */
  object ErrorPayPSE : CodeResponsePayment()

  /**
   * Indica que se debe trabajar con las vistas de los botones para las tarjetas.
   */
  object ShowViewsCards : CodeResponsePayment()

  /**
   * Exito al recibir la referencia al finalizar transacción de PayU
   */
  class OnSuccesfullPayment(
    val bankReference: String,
    val transactionId: String
  ) : CodeResponsePayment()

  /**
   * Indica el stream de impresion y envía la concesión para luego ser envíada por email
   */
  class SuccesfullEmail(
    val mConcessionSelected: ConcessionPurchase,
    val printStream: String
  ) : CodeResponsePayment()

  /**
   * Error al realizar una orden de concesiones.
   */
  class ErrorOrderConcession(
    val errorMessage: String
  ) : CodeResponsePayment()

  /**
   * Para transacción con un error.
   */
  class ErrorTransaction(
    val orderId: String,
    val transactionId: String
  ) : CodeResponsePayment()

  /**
   * Respuesta del reembolso de PayU.
   */
  class ResponseRefundPayU(
    val refund: Refund
  ) : CodeResponsePayment()

  /**
   * Realiza la respuesta de una orden de concesión.
   */
  class SuccesfullOrder(
    val mConcessionSelected: ConcessionPurchase,
    val payType: String,
    val currentShoppingCartProcessor: ShoppingCartProcessor
  ) : CodeResponsePayment()

  /**
   * Hubo un problema con la transaccion durante el pago.
   */
  class UnSuccesfullPayment(
    val response: String?
  ) : CodeResponsePayment()

  /**
   * Se obtienen los bancos de PSE
   */
  class SuccesfullBanks(
    val listBank: List<Bank>
  ) : CodeResponsePayment()

  /**
   * Prepara el análisis con el vistaBookingId de la transacción.
   */
  class SetAnalytic(
    val vistaBookingId: String
  ) : CodeResponsePayment()

  /**
   * Al obtener exitosamente las tarjetas del usuario
   */
  class GetCreditCards(
    val mUserCreditCards: ArrayList<CreditCard>
  ) : CodeResponsePayment()

  /**
   * Se obtiene un valor que únicamente indica si está disponible o no el PSE.
   */
  class IsAvalaiblePSE(
    val isAvailablePSE: Boolean
  ) : CodeResponsePayment()

  /**
   * Contiene la información del reembolso que debe ser procesado.
   */
  class ExecuteRefund(
    val refund: Refund
  ) : CodeResponsePayment()

  /**
   * Error en la carga de los bancos.
   */
  class ErrorLoadBanks(
    val errorMessage: String
  ) : CodeResponsePayment()

}
