/*
 * Holds a cast member's id, first and last name and person type, with getters and setters. It
 * flattens these four strings into a Parcel so cast data can be passed between Android components.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cast member of a film.
 */
public class Cast implements Parcelable {

    private String Id;
    private String FirstName;
    private String LastName;
    private String PersonType;

    public static final Parcelable.Creator<Cast> CREATOR = new Parcelable.Creator<Cast>() {
        @Override
        public Cast createFromParcel(Parcel in) {
            return new Cast(in);
        }

        @Override
        public Cast[] newArray(int size) {
            return new Cast[size];
        }
    };

    /**
     * Leaves every field null until a setter fills it.
     */
    public Cast() {
    }

    /**
     * Reads Id, FirstName, LastName and PersonType in the order writeToParcel writes them;
     * changing one order without the other shifts values between fields.
     */
    protected Cast(Parcel in) {
        Id = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        PersonType = in.readString();
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getPersonType() {
        return PersonType;
    }

    public void setPersonType(String personType) {
        PersonType = personType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Id);
        parcel.writeString(FirstName);
        parcel.writeString(LastName);
        parcel.writeString(PersonType);
    }
}
