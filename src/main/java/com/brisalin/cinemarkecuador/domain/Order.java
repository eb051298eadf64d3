/*
 * Android Parcelable holding an order's total and booking fee in integer cents, the Vista booking
 * and transaction numbers, and its list of sessions. The amount getters convert cents to units by
 * dividing by 100 in floating point. writeToParcel and the Parcel constructor move only the four
 * int fields, in one fixed order. Sessions is not written, so an Order rebuilt through CREATOR has
 * null Sessions.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Order implements Parcelable {

    public Order() {}

    private ArrayList<Session> Sessions;

    public ArrayList<Session> getSessions() {
        return Sessions;
    }

    public void setSessions(ArrayList<Session> sessions) {
        Sessions = sessions;
    }

    private int TotalValueCents;

    /**
     * Divides as doubles so cents are not truncated. For example, 1250 cents gives 12.5, whereas
     * the int division 1250/100 would give 12.
     */
    public double getTotalValue() {
        return ((double) TotalValueCents/ (double) 100);
    }

    public int getTotalValueInCents() {
        return TotalValueCents;
    }

    /**
     * Returns the raw cent count as a double, not units: 1250 cents gives 1250.0, not 12.5.
     */
    public double getTotalValueCentsInDouble() {
        return (double) TotalValueCents;
    }

    public void setTotalValueCents(int totalValueCents) {
        TotalValueCents = totalValueCents;
    }

    /**
     * Same conversion as getTotalValue: 350 fee cents gives 3.5.
     */
    public double getBookingFee() {
        return ((double) BookingFeeValueCents/ (double) 100);
    }

    public int getBookingFeeInCents() {
        return  BookingFeeValueCents;
    }

    public void setBookingFeeValueCents(int bookingFeeValueCents) {
        BookingFeeValueCents = bookingFeeValueCents;
    }

    private int BookingFeeValueCents;

    public int getVistaBookingNumber() {
        return VistaBookingNumber;
    }

    public void setVistaBookingNumber(int vistaBookingNumber) {
        VistaBookingNumber = vistaBookingNumber;
    }

    private int VistaBookingNumber;

    public int getVistaTransactionNumber() {
        return VistaTransactionNumber;
    }

    public void setVistaTransactionNumber(int vistaTransactionNumber) {
        VistaTransactionNumber = vistaTransactionNumber;
    }

    private int VistaTransactionNumber;

    /**
     * Must read in exactly the order writeToParcel writes: total, fee, booking number, transaction
     * number. All four are ints, so a mismatched order would not fail; it would silently swap
     * values.
     */
    protected Order(Parcel in) {
        TotalValueCents = in.readInt();
        BookingFeeValueCents = in.readInt();
        VistaBookingNumber = in.readInt();
        VistaTransactionNumber = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TotalValueCents);
        dest.writeInt(BookingFeeValueCents);
        dest.writeInt(VistaBookingNumber);
        dest.writeInt(VistaTransactionNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires a static CREATOR to rebuild Orders from a Parcel. newArray sizes the array
     * used when reading Order arrays.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
