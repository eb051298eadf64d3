/*
 * Wraps the list of Configuration entries from a settings reply.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.brisalin.cinemarkecuador.domain.Configuration;

import java.util.ArrayList;

public class ConfigurationsCinemark {
    /**
     * Gson matches this field to the JSON key settings, even though the accessors call it
     * configurations.
     */
    private ArrayList<Configuration> settings;

    public ArrayList<Configuration> getConfigurations() {
        return settings;
    }

    public void setConfigurations(ArrayList<Configuration> configurations) {
        this.settings = configurations;
    }
}
