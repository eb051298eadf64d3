package com.garnolix.ckc.theater.param

/**
 * tabHide names the tabs to leave out (matched upper-cased, as a substring); null keeps the one
 * used last. cod is the id of the promotion item looked up by getPromotionProduct.
 */
class ConcessionsParams(theaterId: String, tabHide: String? = null, cod: String? = null) {
    val cinemaId: String = theaterId
    val tabHide: String? = tabHide
    val itemIdPromotion: String? = cod
}
