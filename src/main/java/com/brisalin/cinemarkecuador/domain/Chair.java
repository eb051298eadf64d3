/*
 * Holds one ticket line and round-trips it through Parcel. writeToParcel writes price,
 * description, quantity and seats, and the Parcel constructor reads them back in that same order.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Seats bought of one ticket type: unit price (currency units), ticket description, quantity and
 * the seat names, e.g. "F12-F13". Also sent inside the purchase e-mail report.
 */
public class Chair implements Parcelable {

    private int price;
    private String description;
    /**
     * Nothing here ties quantity to the seat names; for "F12-F13" the caller supplies 2.
     */
    private int quantity;
    private String seats;

    public static final Parcelable.Creator<Chair> CREATOR = new Parcelable.Creator<Chair>() {
        @Override
        public Chair createFromParcel(Parcel in) {
            return new Chair(in);
        }

        @Override
        public Chair[] newArray(int size) {
            return new Chair[size];
        }
    };

    public Chair(int price, String description, int quantity, String seats) {
        this.price = price;
        this.description = description;
        this.quantity = quantity;
        this.seats = seats;
    }

    /**
     * The int and string reads must match writeToParcel slot for slot; a swapped readInt and
     * readString would read the wrong value.
     */
    protected Chair(Parcel in) {
        price = in.readInt();
        description = in.readString();
        quantity = in.readInt();
        seats = in.readString();
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused; the four values are always written in this fixed order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(price);
        parcel.writeString(description);
        parcel.writeInt(quantity);
        parcel.writeString(seats);
    }
}
