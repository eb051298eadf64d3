/*
 * Describes one showtime of a film: screen, session identifiers, showtime strings, attributes,
 * ticket types and seats left. It is a Parcelable, so the Parcel constructor and writeToParcel
 * must read and write the same fields in the same order; Tickets is not part of that format and is
 * null in a rebuilt copy.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Session implements Parcelable {

    private int ScreenNumber;
    private String SessionId;
    private String Showtime;
    private String ScreenName;
    private String ScheduleFilmId;
    private String CorporateFilmId;
    /**
     * When true, Reserve.initWithReserve takes the display date from ShowTimeOriginal instead of
     * Showtime.
     */
    private boolean isMidnight;
    /**
     * Reserve compares these attributes' short names with the FPC_format key to decide its FPC
     * flag.
     */
    private ArrayList<Attribute> Attributes;
    private String ShowTimeOriginal;
    private int SeatsAvailable;
    private ArrayList<Ticket> Tickets;

    //PARCELABLE
    public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    /**
     * Empty constructor for callers that fill fields through setters; fields start null, zero or
     * false.
     */
    public Session() {
    }

    /**
     * Attributes comes first in the parcel, ahead of ScreenNumber; the order mirrors
     * writeToParcel, and changing one without the other misreads every later field.
     */
    protected Session(Parcel in) {
        Attributes = in.createTypedArrayList(Attribute.CREATOR);
        ScreenNumber = in.readInt();
        SessionId = in.readString();
        Showtime = in.readString();
        ScreenName = in.readString();
        ScheduleFilmId = in.readString();
        CorporateFilmId = in.readString();
        // The midnight flag travels as one byte, nonzero meaning true.
        isMidnight = in.readByte() != 0;
        ShowTimeOriginal = in.readString();
        SeatsAvailable = in.readInt();
    }

    public String getShowTimeOriginal() {
        return ShowTimeOriginal;
    }

    public void setShowTimeOriginal(String showTimeOriginal) {
        ShowTimeOriginal = showTimeOriginal;
    }

    public ArrayList<Attribute> getAttributes() {
        return Attributes;
    }

    public void setAttributes(ArrayList<Attribute> attributes) {
        Attributes = attributes;
    }

    public int getScreenNumber() {
        return ScreenNumber;
    }

    public void setScreenNumber(int screenNumber) {
        ScreenNumber = screenNumber;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getShowtime() {
        return Showtime;
    }

    public void setShowtime(String showtime) {
        Showtime = showtime;
    }

    public String getScreenName() {
        return ScreenName;
    }

    public void setScreenName(String screenName) {
        ScreenName = screenName;
    }

    public String getScheduleFilmId() {
        return ScheduleFilmId;
    }

    public void setScheduleFilmId(String scheduleFilmId) {
        ScheduleFilmId = scheduleFilmId;
    }

    public String getCorporateFilmId() {
        return CorporateFilmId;
    }

    public void setCorporateFilmId(String corporateFilmId) {
        CorporateFilmId = corporateFilmId;
    }

    public boolean isMidnight() {
        return isMidnight;
    }

    public void setMidnight(boolean midnight) {
        isMidnight = midnight;
    }

    public ArrayList<Ticket> getTickets() {
        return Tickets;
    }

    public void setTickets(ArrayList<Ticket> tickets) {
        Tickets = tickets;
    }

    public int getSeatsAvailable() {
        return SeatsAvailable;
    }

    public void setSeatsAvailable(int seatsAvailable) {
        SeatsAvailable = seatsAvailable;
    }

    /**
     * True only when exactly zero seats remain; any other count, including a negative one, is not
     * treated as full.
     */
    public boolean isRoomFull() {
        return SeatsAvailable == 0;
    }

    //PARCELABLE
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes in the same order the Parcel constructor reads; Tickets is left out.
        parcel.writeTypedList(Attributes);
        parcel.writeInt(ScreenNumber);
        parcel.writeString(SessionId);
        parcel.writeString(Showtime);
        parcel.writeString(ScreenName);
        parcel.writeString(ScheduleFilmId);
        parcel.writeString(CorporateFilmId);
        parcel.writeByte((byte) (isMidnight ? 1 : 0));
        parcel.writeString(ShowTimeOriginal);
        parcel.writeInt(SeatsAvailable);
    }
}
