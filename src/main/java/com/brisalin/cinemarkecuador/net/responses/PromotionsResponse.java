/*
 * Holds the promotions list; only deserialization sets it, since there is no setter.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.brisalin.cinemarkecuador.domain.Promotion;

import java.util.List;

public class PromotionsResponse {

    private List<Promotion> promotions;

    public PromotionsResponse() {}

    public List<Promotion> getPromotions() {
        return promotions;
    }

}
