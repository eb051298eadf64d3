/*
 * Holds a balance entry with a type identifier string, a lifetime points figure for display and
 * the points remaining, each with a getter and setter. It is Parcelable. The Parcel constructor
 * reads the three fields back in the order writeToParcel writes them: type ID, lifetime points,
 * then remaining points.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Balance implements Parcelable {


    public static final Parcelable.Creator<Balance> CREATOR = new Parcelable.Creator<Balance>() {
        @Override
        public Balance createFromParcel(Parcel in) {
            return new Balance(in);
        }

        @Override
        public Balance[] newArray(int size) {
            return new Balance[size];
        }
    };
    private String BalanceTypeID;
    private int LifetimePointsBalanceDisplay;
    private int PointsRemaining;

    /**
     * This protected constructor is the only one, so code outside the package and its subclasses
     * gets instances through CREATOR.
     */
    protected Balance(Parcel in) {
        BalanceTypeID = in.readString();
        LifetimePointsBalanceDisplay = in.readInt();
        PointsRemaining = in.readInt();
    }

    public String getBalanceTypeID() {
        return BalanceTypeID;
    }

    public void setBalanceTypeID(String balanceTypeID) {
        BalanceTypeID = balanceTypeID;
    }

    public int getLifetimePointsBalanceDisplay() {
        return LifetimePointsBalanceDisplay;
    }

    public void setLifetimePointsBalanceDisplay(int lifetimePointsBalanceDisplay) {
        LifetimePointsBalanceDisplay = lifetimePointsBalanceDisplay;
    }

    public int getPointsRemaining() {
        return PointsRemaining;
    }

    public void setPointsRemaining(int pointsRemaining) {
        PointsRemaining = pointsRemaining;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing the order here or adding a field needs the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BalanceTypeID);
        dest.writeInt(LifetimePointsBalanceDisplay);
        dest.writeInt(PointsRemaining);
    }
}
