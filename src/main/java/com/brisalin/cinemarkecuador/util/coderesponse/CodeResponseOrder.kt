/*
 * Closed set of order outcomes, so a when over it needs no else; two carry a nullable order or
 * message.
 */
package com.brisalin.cinemarkecuador.util.coderesponse

import com.garnolix.ckc.domain.responses.VistaOrder

sealed class CodeResponseOrder {

  object Succesfull : CodeResponseOrder()

  object StrangerError : CodeResponseOrder()

  class SuccesfullOrderConcessions(
      val order: VistaOrder?
  ) : CodeResponseOrder()

  class ErrorOrderConcessions(
      val msg: String?
  ) : CodeResponseOrder()

}
