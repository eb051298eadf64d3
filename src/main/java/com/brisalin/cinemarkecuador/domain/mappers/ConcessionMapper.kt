/*
 * Converts network concession DTOs into the app's Concession model. concessionsMapperFilter walks
 * a list and maps each item through getConcessionMapped. It drops recognition-only items unless
 * SharedPreferencesHelper reports an active user; in that case it keeps them and marks them gold.
 * getConcessionsMapped handles pack entries and copies only the id and the two descriptions.
 */
package com.brisalin.cinemarkecuador.domain.mappers

import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.garnolix.ckc.domain.responses.ConcessionItem
import com.garnolix.ckc.domain.responses.ConcessionItemPack

class ConcessionMapper {
    companion object {
        fun getConcessionMapped(concessionItem: ConcessionItem): Concession {
            val concessionMapped = Concession()
            concessionMapped.priceInCents = concessionItem.priceInCents
            concessionMapped.id = concessionItem.id
            concessionMapped.description = concessionItem.description
            concessionMapped.extendedDescription = concessionItem.extendedDescription
            // qtySelected is seeded from recognitionMaxQuantity, so an item whose maximum is 2
            // arrives with qtySelected 2.
            concessionMapped.qtySelected = concessionItem.recognitionMaxQuantity
            concessionMapped.itemClassCode = concessionItem.itemClassCode
            concessionMapped.picUrl = concessionItem.coverImageUrl
            concessionMapped.maximumVariablePriceInCents = concessionItem.maximumVariablePriceInCents
            concessionMapped.minimumVariablePriceInCents = concessionItem.minimumVariablePriceInCents
            return concessionMapped
        }

        /**
         * Pack entries get no price, image or quantity here, so those Concession fields keep
         * whatever Concession() starts them with.
         */
        fun getConcessionsMapped(concession: ConcessionItemPack): Concession {
            val mappedConcession = Concession()
            mappedConcession.id = concession.id
            mappedConcession.description = concession.description
            mappedConcession.extendedDescription = concession.extendedDescription
            return mappedConcession
        }

        fun concessionsMapperFilter(concessionItems: List<ConcessionItem>): List<Concession> {
            // Read once before the loop, so every item in the call is filtered against the same
            // membership state.
            val cinemarkGold =
                SharedPreferencesHelper.isUserActive()
            val mappedItems: MutableList<Concession> =
                ArrayList()
            // Input order is kept: with items [A normal, B recognition-only, C normal] and an
            // inactive user, the result is [A, C].
            for (concession in concessionItems) {
                // Recognition-only items are shown to active members only
                if (concession.isRecognitionOnly) {
                    if (cinemarkGold) {
                        val concessionMapped = getConcessionMapped(
                            concession
                        )
                        concessionMapped.setGold(true)
                        mappedItems.add(concessionMapped)
                    }
                } else {
                    mappedItems.add(
                        getConcessionMapped(
                            concession
                        )
                    )
                }
            }
            return mappedItems
        }
    }
}
