/*
 * Maps the value list of a sessions reply into mListSessions through @SerializedName; the list is
 * null when the key is missing.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.brisalin.cinemarkecuador.domain.Session;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SessionsResponse {

    @SerializedName("value")
    private ArrayList<Session> mListSessions;

    public SessionsResponse() {}

    public ArrayList<Session> getmListSessions() {
        return mListSessions;
    }

    public void setmListSessions(ArrayList<Session> mListSessions) {
        this.mListSessions = mListSessions;
    }
}
