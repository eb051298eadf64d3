/*
 * Holds a card's token data plus two flags kept on the device, and round-trips all twelve fields
 * through Parcel. The Parcel constructor reads back ten strings and then two bytes, in the order
 * writeToParcel writes them. Getters and setters only store and return values; they check nothing.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved (tokenized) card. The field names are the PayU creditCardToken keys, so Gson fills it
 * from QueryCardResponse and RegistrationCardResponse. paymentMethod holds the two-letter card
 * type code (vi, mc, ax, dc, di, ms). cvv and selected are only kept on the device.
 */
public class CreditCard implements Parcelable {

    private String creditCardTokenId;
    private String name;
    private String payerId;
    private String identificationNumber;
    private String paymentMethod;
    private String number;
    private String expirationDate;
    private String maskedNumber;
    private String message;
    private String cvv;
    /**
     * Both flags default to false for cards built by the no-argument constructor, which includes
     * Gson objects whose JSON lacks these keys.
     */
    private boolean pending;
    private boolean selected;

    public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };

    /**
     * Starts with every string null and both flags false; Gson uses this constructor before it
     * sets the fields it finds.
     */
    public CreditCard() {
    }

    /**
     * Reads the ten strings first and then one byte per flag; these must stay in step with
     * writeToParcel.
     */
    protected CreditCard(Parcel in) {
        creditCardTokenId = in.readString();
        name = in.readString();
        payerId = in.readString();
        identificationNumber = in.readString();
        paymentMethod = in.readString();
        number = in.readString();
        expirationDate = in.readString();
        maskedNumber = in.readString();
        message = in.readString();
        cvv = in.readString();
        // Any nonzero byte reads as true, so only 0 gives false.
        pending = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    public String getCreditCardTokenId() {
        return creditCardTokenId;
    }

    public void setCreditCardTokenId(String creditCardTokenId) {
        this.creditCardTokenId = creditCardTokenId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayerId() {
        return payerId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public void setIdentificationNumber(String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public void setMaskedNumber(String maskedNumber) {
        this.maskedNumber = maskedNumber;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this card; nothing here clears selected on other cards, so keeping one card
     * selected is up to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten strings in declaration order, then the two flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(creditCardTokenId);
        dest.writeString(name);
        dest.writeString(payerId);
        dest.writeString(identificationNumber);
        dest.writeString(paymentMethod);
        dest.writeString(number);
        dest.writeString(expirationDate);
        dest.writeString(maskedNumber);
        dest.writeString(message);
        dest.writeString(cvv);
        // Parcel has no boolean writer used here, so each flag becomes a byte: 1 for true, 0 for
        // false.
        dest.writeByte((byte) (pending ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
