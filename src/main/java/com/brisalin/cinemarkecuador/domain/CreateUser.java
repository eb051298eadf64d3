/*
 * Plain holder for a user session id, an optional client id and a LoyaltyMember, created empty and
 * filled through setters.
 */
package com.brisalin.cinemarkecuador.domain;

public class CreateUser {
    private String UserSessionId;
    private String OptionalClientId;
    private LoyaltyMember LoyaltyMember;

    /**
     * Leaves all three fields null until their setters are called.
     */
    public CreateUser() {
    }


    public void setLoyaltyMember(LoyaltyMember LoyaltyMember) {
        this.LoyaltyMember = LoyaltyMember;
    }

    public LoyaltyMember getLoyaltyMember() {
        return this.LoyaltyMember;
    }

    public void setUserSessionId(String UserSessionId) {
        this.UserSessionId = UserSessionId;
    }

    public String getUserSessionId() {
        return this.UserSessionId;
    }

    public void setOptionalClientId(String OptionalClientId) {
        this.OptionalClientId = OptionalClientId;
    }

    public String getOptionalClientId() {
        return this.OptionalClientId;
    }
}
