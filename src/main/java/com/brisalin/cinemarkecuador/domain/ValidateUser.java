/*
 * Login request that pairs a session ID with member credentials and a flag, ReturnMember. Four of
 * its fields are public and also have accessors, so callers may use either.
 */
package com.brisalin.cinemarkecuador.domain;

public class ValidateUser {
    public String UserSessionId;
    public String MemberPassword;
    public String MemberLogin;
    public boolean ReturnMember;
    /**
     * Unlike the other fields, this one is private and is not set by either constructor, so it
     * stays null until setOptionalClientId is called.
     */
    private String OptionalClientId;

    /**
     * Leaves the strings null and ReturnMember false, for filling in through setters or by a
     * deserializer.
     */
    public ValidateUser() {

    }

    public ValidateUser(String UserSessionId, String MemberPassword, String MemberLogin, boolean ReturnMember){
        this.UserSessionId = UserSessionId;
        this.MemberPassword = MemberPassword;
        this.MemberLogin = MemberLogin;
        this.ReturnMember = ReturnMember;
    }

    public String getMemberPassword() {
        return MemberPassword;
    }

    public void setMemberPassword(String memberPassword) {
        MemberPassword = memberPassword;
    }

    public String getMemberLogin() {
        return MemberLogin;
    }

    public void setMemberLogin(String memberLogin) {
        MemberLogin = memberLogin;
    }

    /**
     * Returns the same field as isReturnMember below; the two methods are interchangeable.
     */
    public boolean getReturnMember() {
        return ReturnMember;
    }

    public void setReturnMember(boolean returnMember) {
        ReturnMember = returnMember;
    }

    public String getUserSessionId() {
        return UserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        UserSessionId = userSessionId;
    }

    public boolean isReturnMember() {
        return ReturnMember;
    }

    public String getOptionalClientId() {
        return OptionalClientId;
    }

    public void setOptionalClientId(String optionalClientId) {
        OptionalClientId = optionalClientId;
    }
}
