/*
 * Holds a discount description and message that are set once by the constructor. No method in the
 * class reads them back.
 */
package com.brisalin.cinemarkecuador.domain;

public class PackageValue {
    private String  discount_description;
    private String discount_message;

    public PackageValue(String discount_description, String discount_message) {
        this.discount_description = discount_description;
        this.discount_message = discount_message;
    }
}
