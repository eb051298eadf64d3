/*
 * Collects the contents of every promotion group whose tag matches into one flat list of Promotion
 * objects.
 */
package com.brisalin.cinemarkecuador.mapper

import com.brisalin.cinemarkecuador.domain.Promotion
import com.garnolix.ckc.content.domian.PromotionTransfer

object ContentMapper {

    @JvmStatic
    fun mapperPromotionsByTag(tag : String, listPromotionsCMK : List<PromotionTransfer>) : List<Promotion> {
        val promotions = ArrayList<Promotion>()
        for(promotionByTag in listPromotionsCMK) {
            if (promotionByTag.tag == tag) {
                for(content in promotionByTag.contents) {
                    // Null text and image fields become empty strings, while the publish dates
                    // pass through unchanged.
                    promotions.add(Promotion(
                            content.title ?: "",
                            content.description ?: "",
                            content.termsAndConditions ?: "",
                            content.postImageDesktopUrl ?: "",
                            content.postImageMobileUrl ?: "",
                            content.coverImageMobileUrl ?: "",
                            content.startDatePublished,
                            content.endDatePublished
                    ))
                }
            }
        }
        return promotions
    }

}
