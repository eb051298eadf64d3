/*
 * Wraps a single user session ID, which the constructor sets and the setter can replace.
 */
package com.brisalin.cinemarkecuador.domain;

public class UserSession {

    private String UserSessionId;

    public String getUserSessionId() {
        return UserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        UserSessionId = userSessionId;
    }

    public UserSession(String userSessionId) {
        UserSessionId = userSessionId;
    }
}
