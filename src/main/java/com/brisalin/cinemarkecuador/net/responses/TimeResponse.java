/*
 * Holds the status and current_time strings of a time reply; with no setters, only deserialization
 * fills them.
 */
package com.brisalin.cinemarkecuador.net.responses;

/**
 * Clase para definir los timepos.
 * <p/>
 */
public class TimeResponse {

    private String status;
    private String current_time;

    public TimeResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getCurrent_time() {
        return current_time;
    }
}
