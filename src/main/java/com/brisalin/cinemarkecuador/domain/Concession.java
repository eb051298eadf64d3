/*
 * Describes a concession item offered with a booking: its identifier, descriptions, picture URL,
 * item class code, price and variable price limits in cents, a gold flag, and the quantity picked.
 * It is Parcelable, so an item and its selected quantity survive being passed between Android
 * components. The Parcel constructor and writeToParcel cover all ten fields in one fixed order.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Concession implements Parcelable{

    /**
     * Prices are held as whole cents in an int, and getPrice turns this into a decimal amount.
     */
    private int PriceInCents;

    private String Id;
    private String Description;
    private String picUrl;
    private String ExtendedDescription;
    /**
     * Holds the quantity chosen for this item. No bound is enforced, so zero or negative values
     * are kept as set.
     */
    private int qtySelected;
    private String ItemClassCode;
    private int MaximumVariablePriceInCents;
    private int MinimumVariablePriceInCents;
    private boolean isGold;



    /**
     * Leaves every field at its default of null, 0 or false, for callers that fill the item
     * through setters.
     */
    public Concession() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, since a mismatch would shift every later
     * field.
     */
    protected Concession(Parcel in) {
        PriceInCents = in.readInt();
        Id = in.readString();
        Description = in.readString();
        picUrl = in.readString();
        ExtendedDescription = in.readString();
        qtySelected = in.readInt();
        ItemClassCode = in.readString();
        MaximumVariablePriceInCents = in.readInt();
        MinimumVariablePriceInCents = in.readInt();
        // Any nonzero byte reads back as true.
        isGold = in.readByte() != 0;
    }

    public int getMaximumVariablePriceInCents() {
        return MaximumVariablePriceInCents;
    }

    public void setMaximumVariablePriceInCents(int maximumVariablePriceInCents) {
        MaximumVariablePriceInCents = maximumVariablePriceInCents;
    }

    public int getMinimumVariablePriceInCents() {
        return MinimumVariablePriceInCents;
    }

    public void setMinimumVariablePriceInCents(int minimumVariablePriceInCents) {
        MinimumVariablePriceInCents = minimumVariablePriceInCents;
    }

    public boolean isGold() {
        return isGold;
    }

    public void setGold(boolean gold) {
        isGold = gold;
    }

    public int getPriceInCents() {
        return PriceInCents;
    }

    /**
     * Divides by 100.0 in floating point, so 1250 cents gives 12.5 and 99 cents gives 0.99. The
     * result is a double, so summing many prices can build up rounding error.
     */
    public double getPrice() {
        return (double) PriceInCents/100.0;
    }

    public void setPriceInCents(int priceInCents) {
        PriceInCents = priceInCents;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getQtySelected() {
        return qtySelected;
    }

    public void setQtySelected(int qtySelected) {
        this.qtySelected = qtySelected;
    }

    public String getExtendedDescription() {
        return ExtendedDescription;
    }

    public void setExtendedDescription(String extendedDescription) {
        ExtendedDescription = extendedDescription;
    }

    public String getItemClassCode() {
        return ItemClassCode;
    }

    public void setItemClassCode(String itemClassCode) {
        ItemClassCode = itemClassCode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as the Parcel constructor reads: price, the four strings with the quantity
        // before ItemClassCode, then the two variable price limits and the gold flag.
        parcel.writeInt(PriceInCents);
        parcel.writeString(Id);
        parcel.writeString(Description);
        parcel.writeString(picUrl);
        parcel.writeString(ExtendedDescription);
        parcel.writeInt(qtySelected);
        parcel.writeString(ItemClassCode);
        parcel.writeInt(MaximumVariablePriceInCents);
        parcel.writeInt(MinimumVariablePriceInCents);
        parcel.writeByte((byte) (isGold ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild a Concession from a Parcel and to create typed arrays, for
     * example when BookingSearchResults reads its Concessions list.
     */
    public static final Creator<Concession> CREATOR = new Creator<Concession>() {
        @Override
        public Concession createFromParcel(Parcel in) {
            return new Concession(in);
        }

        @Override
        public Concession[] newArray(int size) {
            return new Concession[size];
        }
    };
}
