/*
 * Maps a reply whose value key lists Theater entries, as the other value-keyed responses do.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.brisalin.cinemarkecuador.domain.Theater;

import java.util.ArrayList;

public class VistaCinemasResponse extends BaseResponse{
    private ArrayList<Theater> value;

    public ArrayList<Theater> getValue() {
        return value;
    }

    public void setValue(ArrayList<Theater> value) {
        this.value = value;
    }
}
