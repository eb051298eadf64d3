/*
 * Holds three strings, installation_id, id and token, each with a plain getter and setter and no
 * checks, all null until set. id is text here although NotificationData keeps its id as a long, so
 * that value must be converted before being set.
 */
package com.brisalin.cinemarkecuador.domain;

/**
 * Request body that changes the status of one notification of this installation.
 */
public class NotificationNottifica {
    private String installation_id;
    private String id;
    private String token;

    public String getInstallation_id() {
        return installation_id;
    }

    public void setInstallation_id(String installation_id) {
        this.installation_id = installation_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
