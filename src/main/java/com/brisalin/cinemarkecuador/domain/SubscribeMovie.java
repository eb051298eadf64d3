/*
 * Table row of a movie subscription: a nullable Long id plus six strings, with a no-argument
 * constructor and one taking every field. It is not Parcelable and has no DAO session, unlike
 * Notification, so it offers no relation lookups or active delete or update calls.
 */
package com.brisalin.cinemarkecuador.domain;

/**
 * Entity mapped to table "SUBSCRIBE_MOVIE": a movie the user asked to be notified about.
 */
public class SubscribeMovie {

    /**
     * Null until a key is assigned, e.g. by an insert.
     */
    private Long id;
    private String installation_id;
    private String token;
    private String app_identifier;
    private String tag_name;
    private String group_name;
    /**
     * Kept as text; no date parsing or validation happens here.
     */
    private String start_date;

    public SubscribeMovie() {
    }

    /**
     * Arguments follow field order; all but id are strings, so passing two of them in swapped
     * order compiles and silently stores them in the wrong fields.
     */
    public SubscribeMovie(Long id, String installation_id, String token, String app_identifier, String tag_name,
            String group_name, String start_date) {
        this.id = id;
        this.installation_id = installation_id;
        this.token = token;
        this.app_identifier = app_identifier;
        this.tag_name = tag_name;
        this.group_name = group_name;
        this.start_date = start_date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInstallation_id() {
        return installation_id;
    }

    public void setInstallation_id(String installation_id) {
        this.installation_id = installation_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getApp_identifier() {
        return app_identifier;
    }

    public void setApp_identifier(String app_identifier) {
        this.app_identifier = app_identifier;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

}
