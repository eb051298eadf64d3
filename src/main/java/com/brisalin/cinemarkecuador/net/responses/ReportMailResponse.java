/*
 * Holds the message string of a mail report reply, set only by deserialization.
 */
package com.brisalin.cinemarkecuador.net.responses;

public class ReportMailResponse {

    private String message;

    public ReportMailResponse() {
    }
}
