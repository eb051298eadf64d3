/*
 * Holds an app identifier and company id, set only in the constructor, with no getters.
 */
package com.brisalin.cinemarkecuador.domain;

public class GetSettings {

    private String app_identifier;
    private int company_id;

    public GetSettings(String app_identifier, int company_id){
        this.app_identifier=app_identifier;
        this.company_id=company_id;
    }
}
