/*
 * Holds an attribute's description and short name and passes it between Android components through
 * Parcel. The Parcel constructor reads the two strings in the same order writeToParcel writes
 * them.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A session attribute (format or language), e.g. short name "2D" or "SUB".
 */
public class Attribute implements Parcelable {

    private String Description;
    private String ShortName;

    public static final Parcelable.Creator<Attribute> CREATOR = new Parcelable.Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };

    public Attribute(String description, String shortName) {
        Description = description;
        ShortName = shortName;
    }

    /**
     * Reads Description and then ShortName; if this order stopped matching writeToParcel, the two
     * values would swap.
     */
    protected Attribute(Parcel in) {
        Description = in.readString();
        ShortName = in.readString();
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; both strings are always written, null included.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Description);
        parcel.writeString(ShortName);
    }
}
