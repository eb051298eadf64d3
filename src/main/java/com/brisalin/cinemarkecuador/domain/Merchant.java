package com.brisalin.cinemarkecuador.domain;

/**
 * PayU merchant credentials sent with every request, under the keys apiLogin and apiKey.
 */
public class Merchant {
    private String apiLogin;
    private String apiKey;

    public Merchant(String apiLogin, String apiKey) {
        this.apiLogin = apiLogin;
        this.apiKey = apiKey;
    }

    public String getApiLogin() {
        return apiLogin;
    }

    public String getApiKey() {
        return apiKey;
    }
}
