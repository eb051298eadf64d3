/*
 * Holds six values for a survey entry, each with a plain getter and setter and no checks, so the
 * string fields may be null. start_date is kept as text, not parsed. identifier is a primitive
 * int, so it reads 0 until set rather than null, unlike the strings.
 */
package com.brisalin.cinemarkecuador.domain;

public class Survey {

    private String installation_id;
    private String token;
    private String app_identifier;
    private String push_type;
    private int identifier;
    private String start_date;

    public String getInstallation_id() {
        return installation_id;
    }

    public void setInstallation_id(String installation_id) {
        this.installation_id = installation_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getApp_identifier() {
        return app_identifier;
    }

    public void setApp_identifier(String app_identifier) {
        this.app_identifier = app_identifier;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
}
