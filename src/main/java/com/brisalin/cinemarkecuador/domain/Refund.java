/*
 * Holds five strings describing a refunded payment and passes them between Android components as a
 * Parcelable. Nothing is parsed or checked: value and dateTransaction stay text exactly as set.
 * The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A refunded payment, shown by RefundFragment. state is the gateway's transaction status.
 */
public class Refund implements Parcelable {

    private String codeTransaction;
    private String state;
    /**
     * Kept as text, so any arithmetic needs parsing by whoever reads it.
     */
    private String value;
    private String dateTransaction;
    private String theater;

    public static final Parcelable.Creator<Refund> CREATOR = new Parcelable.Creator<Refund>() {
        @Override
        public Refund createFromParcel(Parcel in) {
            return new Refund(in);
        }

        @Override
        public Refund[] newArray(int size) {
            return new Refund[size];
        }
    };

    public Refund() {
    }

    /**
     * Order is codeTransaction, state, value, dateTransaction, theater, the same as writeToParcel;
     * since all five are strings, a reordering would still run but swap values between fields.
     */
    protected Refund(Parcel in) {
        codeTransaction = in.readString();
        state = in.readString();
        value = in.readString();
        dateTransaction = in.readString();
        theater = in.readString();
    }

    public String getCodeTransaction() {
        return codeTransaction;
    }

    public void setCodeTransaction(String codeTransaction) {
        this.codeTransaction = codeTransaction;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDateTransaction() {
        return dateTransaction;
    }

    public void setDateTransaction(String dateTransaction) {
        this.dateTransaction = dateTransaction;
    }

    public String getTheater() {
        return theater;
    }

    public void setTheater(String theater) {
        this.theater = theater;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written in the exact order the Parcel constructor reads them back.
        parcel.writeString(codeTransaction);
        parcel.writeString(state);
        parcel.writeString(value);
        parcel.writeString(dateTransaction);
        parcel.writeString(theater);
    }
}
