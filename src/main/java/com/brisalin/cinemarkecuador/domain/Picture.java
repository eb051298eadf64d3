/*
 * Row of the PICTURE table, also passed between Android components as a Parcelable.
 * Notification.getPictures loads a notification's pictures through PictureDao using the
 * notification's id, which is matched against configurationId here. The Parcel constructor and
 * writeToParcel share one field order and one null marker for id.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity mapped to table "PICTURE". configurationId holds the row id of the owning Configuration
 * or Notification.
 */
public class Picture implements Parcelable {

    /**
     * Null until the row is inserted and given a key.
     */
    private Long id;
    private String picture_url;
    /**
     * A primitive long, so a picture not linked to any owner holds 0 rather than null.
     */
    private long configurationId;
    private String title;
    private String description;

    public Picture() {
    }

    public Picture(Long id, String picture_url, long configurationId, String title, String description) {
        this.id = id;
        this.picture_url = picture_url;
        this.configurationId = configurationId;
        this.title = title;
        this.description = description;
    }

    protected Picture(Parcel in) {
        // A leading byte marks whether an id follows: 0 means null, anything else means a long
        // comes next; e.g. id 7 is written as byte 1 then 7.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        picture_url = in.readString();
        configurationId = in.readLong();
        title = in.readString();
        description = in.readString();
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public long getConfigurationId() {
        return configurationId;
    }

    public void setConfigurationId(long configurationId) {
        this.configurationId = configurationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The marker byte must match what the Parcel constructor expects, or every following field
        // would be read from the wrong position.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(picture_url);
        dest.writeLong(configurationId);
        dest.writeString(title);
        dest.writeString(description);
    }
}
