/*
 * Holds the details of a finished purchase or reservation (theater, date, hour, room, seats,
 * amounts, tickets and concessions) so they can be passed between Android components as a
 * Parcelable. Callers fill it through the setters. writeToParcel then writes the fields in a fixed
 * sequence, and the Parcel constructor reads them back in that same sequence, so the two must
 * change together. Tickets and both concession lists go through the typed-list calls using each
 * element type's CREATOR.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.brisalin.cinemarkecuador.payu.domain.PaymentUrl;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrReserveFinished implements Parcelable {

    private String mail;
    private String mTheatherName;
    private String mDate;
    private String mHour;
    private int mNumberSeats;
    private String mRoom;
    private String mTotalValue;
    private String mSurchage;
    /**
     * Kept as a double, unlike mSurchage and mTotalValue, which are strings, so it travels through
     * writeDouble and readDouble rather than as text.
     */
    private double surchageIva;
    private String mSeats;
    private String mCode;
    private String mTitle;
    private String document;

    private PaymentUrl paymentUrl;

    /**
     * Package-private, as are the two concession lists below, so classes in this package can reach
     * these lists without the getters.
     */
    List<Ticket> ticketList;
    ArrayList<Concession> concessionsPackage;

    ArrayList<Concession> concessions;

    /**
     * Sent through the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean isReserve;

    /**
     * Written and read as the last int of the parcel, after the concessions list.
     */
    private int type;


    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getmTheatherName() {
        return mTheatherName;
    }

    public void setmTheatherName(String mTheatherName) {
        this.mTheatherName = mTheatherName;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmHour() {
        return mHour;
    }

    public void setmHour(String mHour) {
        this.mHour = mHour;
    }

    public int getmNumberSeats() {
        return mNumberSeats;
    }

    public void setmNumberSeats(int mNumberSeats) {
        this.mNumberSeats = mNumberSeats;
    }

    public String getmRoom() {
        return mRoom;
    }

    public void setmRoom(String mRoom) {
        this.mRoom = mRoom;
    }

    public String getmTotalValue() {
        return mTotalValue;
    }

    public void setmTotalValue(String mTotalValue) {
        this.mTotalValue = mTotalValue;
    }

    public String getmSurchage() {
        return mSurchage;
    }

    public void setmSurchage(String mSurchage) {
        this.mSurchage = mSurchage;
    }

    public double getSurchageIva() {
        return surchageIva;
    }

    public void setSurchageIva(double surchageIva) {
        this.surchageIva = surchageIva;
    }

    public String getmSeats() {
        return mSeats;
    }

    public void setmSeats(String mSeats) {
        this.mSeats = mSeats;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public List<Ticket> getTicketList() {
        return ticketList;
    }

    public void setTicketList(List<Ticket> ticketList) {
        this.ticketList = ticketList;
    }

    public boolean isReserve() {
        return isReserve;
    }

    public void setReserve(boolean reserve) {
        isReserve = reserve;
    }


    public ArrayList<Concession> getConcessionsPackage() {
        return concessionsPackage;
    }

    public void setConcessionsPackage(ArrayList<Concession> concessionsPackage) {
        this.concessionsPackage = concessionsPackage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PaymentUrl getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(PaymentUrl paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public ArrayList<Concession> getConcessions() {
        return concessions;
    }

    public void setConcessions(ArrayList<Concession> concessions) {
        this.concessions = concessions;
    }

    /**
     * Every field keeps its default (null, 0 or false) until a setter fills it.
     */
    public PurchaseOrReserveFinished() {
    }

    /**
     * Each read must line up with the write at the same position in writeToParcel. Swapping two
     * reads of the same type would silently put values in the wrong fields, and a type mismatch
     * would corrupt every field after it.
     */
    protected PurchaseOrReserveFinished(Parcel in) {
        mail = in.readString();
        mTheatherName = in.readString();
        mDate = in.readString();
        mHour = in.readString();
        mNumberSeats = in.readInt();
        mRoom = in.readString();
        mTotalValue = in.readString();
        mSurchage = in.readString();
        surchageIva = in.readDouble();
        mSeats = in.readString();
        mCode = in.readString();
        mTitle = in.readString();
        // A list written as null comes back as null, because writeTypedList marks a null list with
        // a negative length and createTypedArrayList returns null for it.
        ticketList = in.createTypedArrayList(Ticket.CREATOR);
        concessionsPackage = in.createTypedArrayList(Concession.CREATOR);
        // Any nonzero byte counts as true, matching the 1 or 0 that writeToParcel stores.
        isReserve = in.readByte() != 0;
        concessions = in.createTypedArrayList(Concession.CREATOR);
        type = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild instances; createFromParcel hands off to
     * the Parcel constructor.
     */
    public static final Creator<PurchaseOrReserveFinished> CREATOR = new Creator<PurchaseOrReserveFinished>() {
        @Override
        public PurchaseOrReserveFinished createFromParcel(Parcel in) {
            return new PurchaseOrReserveFinished(in);
        }

        @Override
        public PurchaseOrReserveFinished[] newArray(int size) {
            return new PurchaseOrReserveFinished[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mail);
        parcel.writeString(mTheatherName);
        parcel.writeString(mDate);
        parcel.writeString(mHour);
        parcel.writeInt(mNumberSeats);
        parcel.writeString(mRoom);
        parcel.writeString(mTotalValue);
        parcel.writeString(mSurchage);
        parcel.writeDouble(surchageIva);
        parcel.writeString(mSeats);
        parcel.writeString(mCode);
        parcel.writeString(mTitle);
        parcel.writeTypedList(ticketList);
        parcel.writeTypedList(concessionsPackage);
        // Stored as a byte because the Parcel calls used here have no plain boolean write; the
        // constructor reads it back with a nonzero check.
        parcel.writeByte((byte) (isReserve ? 1 : 0));
        parcel.writeTypedList(concessions);
        parcel.writeInt(type);
    }
}
