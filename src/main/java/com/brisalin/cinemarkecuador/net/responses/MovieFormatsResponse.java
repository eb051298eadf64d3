/*
 * Maps the value list of a formats reply into mFormatList. With no setter, only deserialization
 * fills it, and it stays null if the key is missing.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.brisalin.cinemarkecuador.domain.MovieFormat;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MovieFormatsResponse {

    @SerializedName("value")
    private ArrayList<MovieFormat> mFormatList;

    public MovieFormatsResponse() {}

    public ArrayList<MovieFormat> getmFormatList() {
        return mFormatList;
    }

}
