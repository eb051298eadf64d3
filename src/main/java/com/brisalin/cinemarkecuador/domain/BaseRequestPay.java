/*
 * Base payment request holding a command, a merchant and a language that starts as "es".
 */
package com.brisalin.cinemarkecuador.domain;

public class BaseRequestPay {

    private String command;
    private Merchant merchant;
    private String language = "es";

    public BaseRequestPay(String command, Merchant merchant) {
        this.command = command;
        this.merchant = merchant;
    }
}
