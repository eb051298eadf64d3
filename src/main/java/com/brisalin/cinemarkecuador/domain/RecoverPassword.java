package com.brisalin.cinemarkecuador.domain;

/**
 * Builds a password-recovery request in which the given username also serves as the email address,
 * plus an EmailData whose reset-password URL format can be set afterwards.
 */
public class RecoverPassword {

    private String Username;
    private String EmailAddress;
    public EmailData EmailData;
    private String OptionalClientId;

    public RecoverPassword(String username) {
        // Created here so that setEmailDataUrl always has an object to write into.
        EmailData = new EmailData();
        Username = username;
        EmailAddress = username;
    }

    public void setEmailDataUrl(String url) {
        EmailData.setInternetTicketingResetPasswordUrlFormat(url);
    }

    public String getOptionalClientId() {
        return OptionalClientId;
    }

    public void setOptionalClientId(String optionalClientId) {
        OptionalClientId = optionalClientId;
    }
}
