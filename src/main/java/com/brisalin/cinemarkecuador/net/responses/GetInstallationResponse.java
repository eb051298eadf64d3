/*
 * Holds the installationId string from the JSON key of the same name; the field is also public.
 */
package com.brisalin.cinemarkecuador.net.responses;

public class GetInstallationResponse extends BaseResponse {
    public String installationId;

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }
}
