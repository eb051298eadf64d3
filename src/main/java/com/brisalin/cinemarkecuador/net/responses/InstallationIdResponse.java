/*
 * Holds the installation id from the JSON key installation_id; the accessors keep the underscore
 * in their names.
 */
package com.brisalin.cinemarkecuador.net.responses;

public class InstallationIdResponse extends BaseResponseNottifica {

    private String installation_id;

    public String getInstallation_id() {
        return installation_id;
    }

    public void setInstallation_id(String installation_id) {
        this.installation_id = installation_id;
    }
}
