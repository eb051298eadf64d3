package com.brisalin.cinemarkecuador.domain;

import java.util.ArrayList;

/**
 * Class which groups a set of session for a specific format
 */

public class SessionWithFormat {
    /**
     * Package-private with no accessors, so it is used directly within the package.
     */
    ArrayList<String> formats;
    ArrayList<Session> sessions;
}
