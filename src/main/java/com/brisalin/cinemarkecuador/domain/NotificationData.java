/*
 * Holds a notification as parsed by Gson, where the push_type and start_date keys fill type and
 * startDate, and carries it between Android components as a Parcelable. Unlike Notification it is
 * not a table row: id is a primitive long, and videos and the read flag are parcelled too. The
 * Parcel constructor and writeToParcel must read and write the same eleven fields in the same
 * order.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A notification as listed by Nottifica for this installation. read is copied from the
 * surrounding GroupByNotification.
 */
public class NotificationData implements Parcelable {

    /**
     * A primitive, so a JSON object without an id leaves it at 0, and it is parcelled with
     * writeLong and no null marker.
     */
    private long id;
    private int identifier;
    private String title;
    private String name;
    private String message;
    /**
     * Gson takes this field from the JSON key push_type rather than type.
     */
    @SerializedName("push_type")
    private String type;
    @SerializedName("start_date")
    private String startDate;
    private String tag_name;
    private List<Picture> pictures;
    private List<Video> videos;
    /**
     * Not annotated, so Gson fills it from a key named read; when absent it stays false.
     */
    private boolean read;

    public static final Parcelable.Creator<NotificationData> CREATOR = new Parcelable.Creator<NotificationData>() {
        @Override
        public NotificationData createFromParcel(Parcel in) {
            return new NotificationData(in);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };

    public NotificationData() {
    }

    /**
     * Reads must follow writeToParcel exactly; since six fields are strings in a row, swapping two
     * of them would not fail but silently exchange their values.
     */
    protected NotificationData(Parcel in) {
        id = in.readLong();
        identifier = in.readInt();
        title = in.readString();
        name = in.readString();
        message = in.readString();
        type = in.readString();
        startDate = in.readString();
        tag_name = in.readString();
        // A list written as null by writeTypedList comes back as null here rather than as an empty
        // list.
        pictures = in.createTypedArrayList(Picture.CREATOR);
        videos = in.createTypedArrayList(Video.CREATOR);
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        read = in.readByte() != 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeInt(identifier);
        parcel.writeString(title);
        parcel.writeString(name);
        parcel.writeString(message);
        parcel.writeString(type);
        parcel.writeString(startDate);
        parcel.writeString(tag_name);
        // Each element is flattened with its own writeToParcel, and the constructor rebuilds it
        // with Picture.CREATOR or Video.CREATOR.
        parcel.writeTypedList(pictures);
        parcel.writeTypedList(videos);
        parcel.writeByte((byte) (read ? 1 : 0));
    }
}
