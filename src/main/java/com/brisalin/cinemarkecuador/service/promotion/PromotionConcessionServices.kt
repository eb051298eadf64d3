/*
 * Adds a promotional concession item to the shopping cart when the first session of the order
 * holds at least two simple tickets and a remote flag enables the promotion. executePromo stores
 * the caller's callback, counts the tickets and computes the item quantity. It then fetches the
 * promotion product through theaterService, maps it to a Concession and adds it to the cart
 * through shoppingCartProcessor. The callback, quantity and mapped item are kept as fields because
 * these steps finish asynchronously. Every failure reports (false, ""), and a successful add
 * reports true with a formatted message.
 */
package com.brisalin.cinemarkecuador.service.promotion

import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.domain.mappers.ConcessionMapper
import com.brisalin.cinemarkecuador.util.Util
import com.garnolix.ckc.domain.request.ConcessionRequest
import com.garnolix.ckc.domain.request.OrderConcession
import com.garnolix.ckc.theater.TheaterService
import com.garnolix.ckc.shopping_cart.ShoppingCartProcessor
import com.garnolix.ckc.theater.param.ConcessionsParams

class PromotionConcessionServices(
    private val shoppingCartProcessor: ShoppingCartProcessor,
    private val theaterId: String,
    private val theaterService: TheaterService
) {

    /**
     * Held so the asynchronous steps can report back; each executePromo call replaces it.
     */
    private var callbackPromotion: ((Boolean, String) -> Unit)? = null
    private var quantityItem: Int = 0
    var itemPromotion: Concession = Concession()

    fun executePromo(callback: (Boolean, String)-> Unit) {
        callbackPromotion = callback
        val countSTicket = counterOfSimpleTicket()
        // The && skips checkPromo when fewer than two tickets exist, so one ticket reports false
        // without reading the flag.
        if (countSTicket >= 2 && checkPromo()) {
            calculateQuantityItem(countSTicket)
            getPromotionProduct()
        } else
            callbackPromotion?.invoke(false, "")
    }

    // Counts tickets of the first session that are neither redemption nor package tickets and have no barcode
    private fun counterOfSimpleTicket() : Int =
        shoppingCartProcessor.order?.sessions?.firstOrNull()?.tickets?.filter {
            !it.isRedemptionTicket && !it.isTicketPackage && it.barcode.isNullOrBlank()
        }?.size ?: 0


    private fun calculateQuantityItem(quantityTicket: Int) {
        // Integer division rounds down: 5 simple tickets give 2 items, and 3 give 1.
        quantityItem = quantityTicket / 2
    }

    private fun getPromotionProduct() {
        val cod = Util.getKeyFromDatabase("cod_promotion_product")
        val params = ConcessionsParams(theaterId = theaterId, cod = cod)
        // The lookup is asynchronous; a null product reports false and leaves the cart unchanged.
        theaterService.getPromotionProduct(params) { itemConcessionResult ->
            if (itemConcessionResult != null) {
                itemPromotion = ConcessionMapper.getConcessionMapped(itemConcessionResult)
                itemPromotion.qtySelected = quantityItem
                executeOrderItemPromotion()
            } else
                callbackPromotion?.invoke(false, "")
        }
    }

    private fun executeOrderItemPromotion() {
        // The quantity comes from quantityItem, which here equals the qtySelected just set on
        // itemPromotion.
        val concessionRequest = ConcessionRequest(
            itemPromotion.description, itemPromotion.id, itemPromotion.priceInCents, quantityItem
        )
        val order = OrderConcession.Builder()
            .concessions(arrayListOf(concessionRequest)).build()
        // A null result from the cart is treated as failure.
        shoppingCartProcessor.addConcessions(order) {
            if (it != null) callbackPromotion?.invoke(true, msgPromotionItem())
            else callbackPromotion?.invoke(false, "")
        }
    }

    /**
     * Replaces the literal "%1$s" with the quantity, so with 2 items that placeholder becomes "2".
     */
    private fun msgPromotionItem(): String=
       Util.getKeyFromDatabase("msg_promotion_product")
           .replace("%1\$s", quantityItem.toString())


    /**
     * Only the exact lowercase string "true" enables the promotion; any other value disables it.
     */
    private fun checkPromo() : Boolean =
        Util.getKeyFromDatabase("promotion_product_enable") == "true"
}
