/*
 * One chosen seat, located by area category, area number, column index and row index; OrderSeats
 * and OrderTicket send these.
 */
package com.garnolix.ckc.domain.request

import com.google.gson.annotations.SerializedName

data class SelectedSeat(
    @SerializedName("AreaCategoryCode")
    val areaCategoryCode: String,
    @SerializedName("AreaNumber")
    val areaNumber: Int,
    @SerializedName("ColumnIndex")
    val columnIndex: Int,
    @SerializedName("RowIndex")
    val rowIndex: Int
)
