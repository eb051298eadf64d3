/*
 * Represents one seat in a hall's seat map: the fields marked @Expose mirror the seat data handled
 * as JSON through Gson, while the rest hold layout and selection state filled in by the app.
 * Status codes from TypeStatus drive the checks for whether a seat may be selected.
 */
package com.brisalin.cinemarkecuador.domain;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Seat {
    @Expose
    private String Id;
    @Expose
    private String PhysicalName;
    @Expose
    private int OriginalStatus;
    @Expose
    private int Priority;
    @Expose
    private int Status;
    /**
     * The field shares its name with the Position class, so inside this class the type is written
     * fully qualified in the accessors and in SeatsInGroup.
     */
    @Expose
    private Position Position;
    @Expose
    private String AreaCategoryCode;

    /**
     * References to other Seat objects that callers set; this class only stores them and never
     * walks or fills them.
     */
    private Seat mNext;
    private Seat mPrev;
    private int rowPos;
    private int columpos;
    private int SeatStyle;
    private ArrayList<com.brisalin.cinemarkecuador.domain.Position> SeatsInGroup;
    private boolean isSelectable;
    private boolean isSeatRestriction;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPhysicalName() {
        return PhysicalName;
    }

    public void setPhysicalName(String physicalName) {
        PhysicalName = physicalName;
    }

    public int getOriginalStatus() {
        return OriginalStatus;
    }

    public void setOriginalStatus(int originalStatus) {
        OriginalStatus = originalStatus;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * True for statuses 0, 3 and 7 (AVAILBLE_ONE, AVAILBLE_TWO, AVAILBLE_THREE); any other status,
     * such as BUSY_ONE 4, fails.
     */
    public boolean isValidSeatsSelection() {
        return getStatus() == TypeStatus.AVAILBLE_ONE
                || getStatus() == Seat.TypeStatus.AVAILBLE_TWO
                || getStatus() == Seat.TypeStatus.AVAILBLE_THREE;
    }

    /**
     * Same check as isValidSeatsSelection but without AVAILBLE_TWO, so only statuses 0 and 7 pass;
     * a seat with status 3 is valid there and invalid here.
     */
    public boolean isValidSeatsSelectionRegardlessDisability() {
        return getStatus() == TypeStatus.AVAILBLE_ONE
                || getStatus() == Seat.TypeStatus.AVAILBLE_THREE;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public com.brisalin.cinemarkecuador.domain.Position getPosition() {
        return Position;
    }

    public void setPosition(com.brisalin.cinemarkecuador.domain.Position position) {
        Position = position;
    }

    public String getAreaCategoryCode() {
        return AreaCategoryCode;
    }

    public void setAreaCategoryCode(String areaCategoryCode) {
        AreaCategoryCode = areaCategoryCode;
    }

    public Seat getmNext() {
        return mNext;
    }

    public void setmNext(Seat mNext) {
        this.mNext = mNext;
    }

    public Seat getmPrev() {
        return mPrev;
    }

    public void setmPrev(Seat mPrev) {
        this.mPrev = mPrev;
    }

    public int getRowPos() {
        return rowPos;
    }

    public void setRowPos(int rowPos) {
        this.rowPos = rowPos;
    }

    public int getColumpos() {
        return columpos;
    }

    public void setColumpos(int columpos) {
        this.columpos = columpos;
    }

    public int getSeatStyle() {
        return SeatStyle;
    }

    public void setSeatStyle(int seatStyle) {
        SeatStyle = seatStyle;
    }

    public ArrayList<com.brisalin.cinemarkecuador.domain.Position> getSeatsInGroup() {
        return SeatsInGroup;
    }

    public void setSeatsInGroup(ArrayList<com.brisalin.cinemarkecuador.domain.Position> seatsInGroup) {
        SeatsInGroup = seatsInGroup;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    /**
     * True only when the seat is selectable and its status is anything other than 2; for example a
     * selectable seat with status 4 gives true, while status 2 gives false whatever isSelectable
     * holds.
     */
    public boolean isGrayTextColor() {
        return getStatus() != 2 && isSelectable();
    }

    public boolean isSeatRestriction() {
        return isSeatRestriction;
    }

    public void setSeatRestriction(boolean seatRestriction) {
        isSeatRestriction = seatRestriction;
    }


    /**
     * Status codes compared against getStatus; the values are not consecutive, so checks must use
     * these constants rather than ranges.
     */
    public interface TypeStatus {
        int AVAILBLE_THREE = 7;
        int BUSY_ONE = 4;
        int AVAILBLE_TWO = 3;
        int AVAILBLE_ONE = 0;

    }
}
