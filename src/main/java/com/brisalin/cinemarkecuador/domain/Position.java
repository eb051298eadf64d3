/*
 * Three int coordinates of a seat, each marked @Expose so Gson keeps them even when set to skip
 * fields without it; the capitalized field names are what Gson matches against JSON keys by
 * default.
 */
package com.brisalin.cinemarkecuador.domain;

import com.google.gson.annotations.Expose;

/**
 * Place of a seat in the Vista seat plan.
 */
public class Position {
    @Expose
    private int AreaNumber;
    @Expose
    private int RowIndex;
    @Expose
    private int ColumnIndex;

    public int getAreaNumber() {
        return AreaNumber;
    }

    public void setAreaNumber(int areaNumber) {
        AreaNumber = areaNumber;
    }

    public int getRowIndex() {
        return RowIndex;
    }

    public void setRowIndex(int rowIndex) {
        RowIndex = rowIndex;
    }

    public int getColumnIndex() {
        return ColumnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        ColumnIndex = columnIndex;
    }
}
