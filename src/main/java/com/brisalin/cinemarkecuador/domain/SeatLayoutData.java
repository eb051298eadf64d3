/*
 * Wraps the list of Area objects for a seat layout so it can be passed between Android components
 * as a Parcelable.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SeatLayoutData implements Parcelable {

    public static final Parcelable.Creator<SeatLayoutData> CREATOR = new Parcelable.Creator<SeatLayoutData>() {
        @Override
        public SeatLayoutData createFromParcel(Parcel in) {
            return new SeatLayoutData(in);
        }

        @Override
        public SeatLayoutData[] newArray(int size) {
            return new SeatLayoutData[size];
        }
    };

    //Properties
    private ArrayList<Area> Areas;

    /**
     * Reads back the single typed list that writeToParcel writes, rebuilding each Area through
     * Area.CREATOR; the two methods must stay in step.
     */
    protected SeatLayoutData(Parcel in) {
        Areas = in.createTypedArrayList(Area.CREATOR);
    }

    public ArrayList<Area> getAreas() {
        return Areas;
    }

    public void setAreas(ArrayList<Area> areas) {
        Areas = areas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(Areas);
    }
}
