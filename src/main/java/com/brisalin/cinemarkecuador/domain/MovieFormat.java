/*
 * Read-only holder for a format ID and short name tied to a cinema and a session. No code in the
 * class sets the fields, so they stay null unless filled reflectively, for example by a JSON
 * mapper.
 */
package com.brisalin.cinemarkecuador.domain;

public class MovieFormat {

	public MovieFormat() {
	}

	private String ID;
    private String ShortName;
    private String CinemaID;
    private String  SessionID;

    public String getID() {
        return ID;
    }

    public String getCinemaID() {
        return CinemaID;
    }

    public String getSessionID() {
        return SessionID;
    }

    public String getShortName() {
        return ShortName;
    }

}
