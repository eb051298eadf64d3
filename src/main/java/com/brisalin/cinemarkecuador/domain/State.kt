/*
 * Lists the states a transaction can take, each paired with the Spanish label kept in state.
 */
package com.brisalin.cinemarkecuador.domain

enum class State(val state: String) {
    PENDING("pendiente"),
    APPROVED("aprobado"),
    CONFIRMED("confirmado"),
    ERROR("error"),
    REJECTED("rechazado"),
    REFUND("devuelto"),
    PENDING_REFUND("pendiente por devolver"),
    ERROR_REFUND("error en devolución")
}
