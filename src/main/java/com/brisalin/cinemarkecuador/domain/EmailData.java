/*
 * Package-private holder of email settings that start with fixed defaults: a password-reset URL
 * format, a home URL, a false alternate-language flag and language tag "ES".
 */
package com.brisalin.cinemarkecuador.domain;

class EmailData {
    private String InternetTicketingResetPasswordUrlFormat = "https://www.movie-tickets.example/reset-password?step=validate&code={0}";
    private String InternetTicketingHomeUrl = "https://www.movie-tickets.example";
    private boolean IsAltLang = false;
    private String CustomerLanguageTag = "ES";

    public EmailData() {
    }

    /**
     * The only setter; every other field keeps its initial value.
     */
    public void setInternetTicketingResetPasswordUrlFormat(String InternetTicketingResetPasswordUrlFormat) {
        this.InternetTicketingResetPasswordUrlFormat = InternetTicketingResetPasswordUrlFormat;
    }

}
