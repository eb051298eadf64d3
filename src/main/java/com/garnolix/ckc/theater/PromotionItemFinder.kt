/*
 * Picks one concession item by id out of a tab list, and is used as the map step of the promotion
 * search in TheaterTicketingServiceImp.
 */
package com.garnolix.ckc.theater

import com.garnolix.ckc.domain.responses.ConcessionItem
import com.garnolix.ckc.domain.responses.ConcessionTab
import com.garnolix.ckc.setting.toUpperCase

import io.reactivex.functions.Function

// Looks for the item with the given id inside the first tab whose name contains the hidden tab name
class PromotionItemFinder(private val service: TheaterTicketingServiceImp, private val itemId: String) : Function<List<ConcessionTab>, ConcessionItem?> {
    private val tabHide = service.tabHide

    override fun apply(list: List<ConcessionTab>): ConcessionItem? {
        var promotionTabFind: ConcessionTab? = null
        for (tab in list) {
            // A tab whose name is null makes this cast throw, which fails the search.
            if ((tab.name as String).toUpperCase().contains(tabHide)) {
                promotionTabFind = tab
                break
            }
        }

        promotionTabFind?.also { promo ->
            promo.concessionItems?.forEach { item ->
                if (item.id == itemId) {
                    // Because forEach is inline, this returns from apply itself: the first id
                    // match wins, and if the first hidden tab lacks the id the result is null even
                    // when a later hidden tab holds it.
                    return item
                }
            }
        }

        return null
    }
}
