/*
 * Payload for registering a device. The long constructor sets the app identifier, installation id,
 * token and platform; the short one sets only the platform and leaves the rest null.
 */
package com.brisalin.cinemarkecuador.domain;

public class RegisterDevice {

    private String mac;
    private String app_identifier;
    private String installation_id;
    private String token;
    private String platform;

    public RegisterDevice(String app_identifier, String installation_id, String token, String platform) {
        this.app_identifier = app_identifier;
        this.installation_id = installation_id;
        this.token = token;
        this.platform = platform;
    }

    public RegisterDevice(String platform) {
        this.platform = platform;
    }
}
