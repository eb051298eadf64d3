package com.brisalin.cinemarkecuador.domain

/**
 * Entidad que representa una promocion en compras de dulceria
 */
data class PromotionConcession(
    val itemId: String,
    val description: String,
    val priceInCents: Int,
    val quantity: String,
    var picUrl: String? = null
) {

}
