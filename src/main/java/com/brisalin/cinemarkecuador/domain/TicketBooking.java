/*
 * Carries one booked ticket's movie, session, seat, price and collection-status data as a
 * Parcelable. The only constructor reads from a Parcel, and CREATOR uses it to rebuild objects.
 * writeToParcel writes all nine fields in the same order the constructor reads them, so a new
 * field must go at the same position in both.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketBooking implements Parcelable {

    private String CollectedStatus;
    private String Description;
    private String MovieName;
    private int PriceInCents;
    private int SessionId;
    private String SeatNumber;
    private String TicketTypeCode;
    private String SeatRowId;

    private String SessionDateTime;

    /**
     * This protected Parcel constructor is the only constructor, so code outside this package and
     * its subclasses obtains instances through CREATOR.
     */
    protected TicketBooking(Parcel in) {
        CollectedStatus = in.readString();
        Description = in.readString();
        MovieName = in.readString();
        // These two ints must stay between MovieName and SeatNumber, as in writeToParcel, or every
        // later string would be read from the wrong slot.
        PriceInCents = in.readInt();
        SessionId = in.readInt();
        SeatNumber = in.readString();
        TicketTypeCode = in.readString();
        SeatRowId = in.readString();
        SessionDateTime = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild TicketBooking objects, and arrays of
     * them, from a Parcel.
     */
    public static final Creator<TicketBooking> CREATOR = new Creator<TicketBooking>() {
        @Override
        public TicketBooking createFromParcel(Parcel in) {
            return new TicketBooking(in);
        }

        @Override
        public TicketBooking[] newArray(int size) {
            return new TicketBooking[size];
        }
    };

    public String getCollectedStatus() {
        return CollectedStatus;
    }

    public void setCollectedStatus(String collectedStatus) {
        CollectedStatus = collectedStatus;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getMovieName() {
        return MovieName;
    }

    public void setMovieName(String movieName) {
        MovieName = movieName;
    }

    public int getPriceInCents() {
        return PriceInCents;
    }

    public void setPriceInCents(int priceInCents) {
        PriceInCents = priceInCents;
    }

    public int getSessionId() {
        return SessionId;
    }

    public void setSessionId(int sessionId) {
        SessionId = sessionId;
    }

    public String getSeatNumber() {
        return SeatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        SeatNumber = seatNumber;
    }

    public String getTicketTypeCode() {
        return TicketTypeCode;
    }

    public void setTicketTypeCode(String ticketTypeCode) {
        TicketTypeCode = ticketTypeCode;
    }

    public String getSeatRowId() {
        return SeatRowId;
    }

    public void setSeatRowId(String seatRowId) {
        SeatRowId = seatRowId;
    }

    public String getSessionDateTime() {
        return SessionDateTime;
    }

    public void setSessionDateTime(String sessionDateTime) {
        SessionDateTime = sessionDateTime;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor, because a Parcel keeps
        // no field names. A null string is written as null and reads back as null.
        dest.writeString(CollectedStatus);
        dest.writeString(Description);
        dest.writeString(MovieName);
        dest.writeInt(PriceInCents);
        dest.writeInt(SessionId);
        dest.writeString(SeatNumber);
        dest.writeString(TicketTypeCode);
        dest.writeString(SeatRowId);
        dest.writeString(SessionDateTime);
    }
}
