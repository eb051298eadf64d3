/*
 * The four values are set once by the constructor and only read afterwards. The constructor takes
 * column before row, the reverse of Position's field order, so arguments must be passed in this
 * order.
 */
package com.brisalin.cinemarkecuador.domain;

/**
 * A seat chosen by the user, in the Vista "SelectedSeats" shape of AddReserveToCart.
 */
public class SelectedSeat {
    private String AreaCategoryCode;
    private int AreaNumber;
    private int ColumnIndex;
    private int RowIndex;

    public SelectedSeat(String areaCategoryCode, int areaNumber, int columnIndex, int rowIndex) {
        AreaCategoryCode = areaCategoryCode;
        AreaNumber = areaNumber;
        ColumnIndex = columnIndex;
        RowIndex = rowIndex;
    }

    public String getAreaCategoryCode() {
        return AreaCategoryCode;
    }

    public int getAreaNumber() {
        return AreaNumber;
    }

    public int getColumnIndex() {
        return ColumnIndex;
    }

    public int getRowIndex() {
        return RowIndex;
    }
}
