/*
 * A named row holding an ArrayList of Seat objects, both marked @Expose for Gson; Seats stays null
 * when the key is absent, so it needs a null check before iterating.
 */
package com.brisalin.cinemarkecuador.domain;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One row of a seat-plan area.
 */
public class Row {
    @Expose
    private String PhysicalName;
    @Expose
    private ArrayList<Seat> Seats;

    public String getPhysicalName() {
        return PhysicalName;
    }

    public void setPhysicalName(String physicalName) {
        PhysicalName = physicalName;
    }

    public ArrayList<Seat> getSeats() {
        return Seats;
    }

    public void setSeats(ArrayList<Seat> seats) {
        Seats = seats;
    }
}
