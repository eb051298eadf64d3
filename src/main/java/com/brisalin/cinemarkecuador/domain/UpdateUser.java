/*
 * Request body that links a user session ID and an optional client ID to a LoyaltyMemberUpdate.
 * Its private fields are reached only through accessors, and it has no constructor of its own, so
 * every field starts as null.
 */
package com.brisalin.cinemarkecuador.domain;

public class UpdateUser {
    private String UserSessionId;
    /**
     * Holds the reference it is given; the setter does not copy it.
     */
    private LoyaltyMemberUpdate LoyaltyMember;
    private String OptionalClientId;

    public LoyaltyMemberUpdate getLoyaltyMember() {
        return LoyaltyMember;
    }

    public void setLoyaltyMember(LoyaltyMemberUpdate loyaltyMember) {
        LoyaltyMember = loyaltyMember;
    }

    public String getUserSessionId() {
        return UserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        UserSessionId = userSessionId;
    }

    public String getOptionalClientId() {
        return OptionalClientId;
    }

    public void setOptionalClientId(String optionalClientId) {
        OptionalClientId = optionalClientId;
    }
}
