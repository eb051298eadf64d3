/*
 * Gathers the data for an email notification: recipient name and address, an app identifier, a
 * token, a numeric template code and a ReportPurchaseToMail payload. The three template constants
 * name known codes, but setTemplate accepts any int, so nothing ties the template field to those
 * values.
 */
package com.brisalin.cinemarkecuador.domain;

public class NottificaEmail {

    public  static final int template_purchase = 1001;
    public  static final int template_reserve = 1002;
    /**
     * Unlike the other two codes, this one has no static getter and is read through the constant
     * directly.
     */
    public static final int template_purchase_concessions_home = 2002;

    private String full_name;
    private String app_identifier;
    private String token;
    private String email;
    /**
     * Reads 0 until set, and 0 matches none of the template constants.
     */
    private int template;

    private ReportPurchaseToMail params_to_json;

    public NottificaEmail() {

    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getApp_identifier() {
        return app_identifier;
    }

    public void setApp_identifier(String app_identifier) {
        this.app_identifier = app_identifier;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public ReportPurchaseToMail getParams_to_json() {
        return params_to_json;
    }

    /**
     * Stores the payload reference as given, so later changes to that object show through
     * getParams_to_json.
     */
    public void setParams_to_json(ReportPurchaseToMail params_to_json) {
        this.params_to_json = params_to_json;
    }

    public static int getTemplate_purchase() {
        return template_purchase;
    }

    public static int getTemplate_reserve() {
        return template_reserve;
    }


}
