/*
 * Carries a single payer id across Android components as a Parcelable: writeToParcel writes the
 * string, and CREATOR rebuilds the object through the Parcel constructor.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardTokenInformation implements Parcelable {
    private String payerId;

    public CreditCardTokenInformation(String payerId) {
        this.payerId = payerId;
    }

    /**
     * Reads exactly the one string that writeToParcel writes; adding a field means changing both
     * in the same order.
     */
    protected CreditCardTokenInformation(Parcel in) {
        payerId = in.readString();
    }

    /**
     * Required by the Parcelable contract; the platform uses it to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<CreditCardTokenInformation> CREATOR = new Creator<CreditCardTokenInformation>() {
        @Override
        public CreditCardTokenInformation createFromParcel(Parcel in) {
            return new CreditCardTokenInformation(in);
        }

        @Override
        public CreditCardTokenInformation[] newArray(int size) {
            return new CreditCardTokenInformation[size];
        }
    };

    public String getPayerId() {
        return payerId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payerId);
    }
}
