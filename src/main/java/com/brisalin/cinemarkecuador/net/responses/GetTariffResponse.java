/*
 * Maps a tariff reply whose TheaterTariff list arrives under the JSON key posts, not value as in
 * the sibling responses.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.brisalin.cinemarkecuador.domain.TheaterTariff;

import java.util.ArrayList;

public class GetTariffResponse {
        ArrayList<TheaterTariff> posts;

    public ArrayList<TheaterTariff> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<TheaterTariff> posts) {
        this.posts = posts;
    }
}
