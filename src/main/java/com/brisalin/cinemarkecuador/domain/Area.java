/*
 * Describes one seating area of a layout: its category code, its descriptions, its counts of rows,
 * columns and seats, whether seating is allocated, and its rows. It is Parcelable. writeToParcel
 * and the Parcel constructor handle the eight scalar fields in the same order. Rows is left out of
 * the parcel, so a rebuilt Area has null Rows until setRows is called.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Area implements Parcelable {
    /**
     * CREATOR is how Android rebuilds an Area from a Parcel. It calls the protected constructor,
     * which is the only constructor the class declares.
     */
    public static final Parcelable.Creator<Area> CREATOR = new Parcelable.Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel in) {
            return new Area(in);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };

    private String AreaCategoryCode;
    private int ColumnCount;
    private String Description;
    private String DescriptionAlt;
    private boolean IsAllocatedSeating;
    private int Number;
    private int NumberOfSeats;
    private int RowCount;
    private ArrayList<Row> Rows;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reading one out of place
     * would shift every value after it.
     */
    protected Area(Parcel in) {
        AreaCategoryCode = in.readString();
        ColumnCount = in.readInt();
        Description = in.readString();
        DescriptionAlt = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        IsAllocatedSeating = in.readByte() != 0;
        Number = in.readInt();
        NumberOfSeats = in.readInt();
        RowCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(AreaCategoryCode);
        parcel.writeInt(ColumnCount);
        parcel.writeString(Description);
        parcel.writeString(DescriptionAlt);
        parcel.writeByte((byte) (IsAllocatedSeating ? 1 : 0));
        parcel.writeInt(Number);
        parcel.writeInt(NumberOfSeats);
        parcel.writeInt(RowCount);
    }

    public String getAreaCategoryCode() {
        return AreaCategoryCode;
    }

    public void setAreaCategoryCode(String areaCategoryCode) {
        AreaCategoryCode = areaCategoryCode;
    }

    public int getColumnCount() {
        return ColumnCount;
    }

    public void setColumnCount(int columnCount) {
        ColumnCount = columnCount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescriptionAlt() {
        return DescriptionAlt;
    }

    public void setDescriptionAlt(String descriptionAlt) {
        DescriptionAlt = descriptionAlt;
    }

    public boolean isAllocatedSeating() {
        return IsAllocatedSeating;
    }

    public void setAllocatedSeating(boolean allocatedSeating) {
        IsAllocatedSeating = allocatedSeating;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public int getNumberOfSeats() {
        return NumberOfSeats;
    }

    public void setNumberOfSeats(int numberOfSeats) {
        NumberOfSeats = numberOfSeats;
    }

    public int getRowCount() {
        return RowCount;
    }

    public void setRowCount(int rowCount) {
        RowCount = rowCount;
    }

    public ArrayList<Row> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<Row> rows) {
        Rows = rows;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
