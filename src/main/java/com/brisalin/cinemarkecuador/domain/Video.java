/*
 * Carries one URL string across Android parcels. writeToParcel writes it, and the Parcel
 * constructor, reached through CREATOR, reads it back. Any added field must be written and read in
 * the same order in both places.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video attached to a push notification. Not stored; it travels inside the Parcelable
 * Notification.
 */
public class Video implements Parcelable {

    private String videoUrl;

    public Video() {
    }

    protected Video(Parcel in) {
        // Reads exactly what writeToParcel writes, so a URL that was never set comes back as null.
        videoUrl = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUrl);
    }
}
