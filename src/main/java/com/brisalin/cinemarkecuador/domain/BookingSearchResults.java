/*
 * Holds one booking as returned by a search. Its fields cover identifiers and number, date and
 * hour, status and notes, a payment flag, cinema and client details, tickets, concessions, a total
 * in cents and a transaction ID. It is Parcelable. writeToParcel and the Parcel constructor handle
 * all sixteen fields in the same order, and the two lists go through the CREATORs of their element
 * types.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BookingSearchResults implements Parcelable {

    public static final Parcelable.Creator<BookingSearchResults> CREATOR = new Parcelable.Creator<BookingSearchResults>() {
        @Override
        public BookingSearchResults createFromParcel(Parcel in) {
            return new BookingSearchResults(in);
        }

        @Override
        public BookingSearchResults[] newArray(int size) {
            return new BookingSearchResults[size];
        }
    };
    /**
     * Unlike the other fields, Tickets has package-private access, so code in this package can
     * read or replace it directly.
     */
    ArrayList<TicketBooking> Tickets;
    private String BookingDate;
    private String BookingId;
    private int BookingNumber;
    private String CancelledStatus;
    private String BookingNotes;
    private boolean IsPaid;
    private String CinemaId;
    private String ClientId;
    private String Phone;
    private String Email;
    private String CinemaName;
    private ArrayList<Concession> Concessions;
    /**
     * The total is kept in whole cents as an int, for example 1250 for 12.50, and nothing here
     * converts it.
     */
    private int TotalValueCents;
    private int VistaTransactionId;
    private String hour;

    /**
     * The read order differs from the order the fields are declared in, because Tickets and
     * Concessions come after CinemaName. Only the match with writeToParcel matters.
     */
    protected BookingSearchResults(Parcel in) {
        BookingDate = in.readString();
        BookingId = in.readString();
        BookingNumber = in.readInt();
        CancelledStatus = in.readString();
        BookingNotes = in.readString();
        IsPaid = in.readByte() != 0;
        CinemaId = in.readString();
        ClientId = in.readString();
        Phone = in.readString();
        Email = in.readString();
        CinemaName = in.readString();
        // createTypedArrayList builds each element with the given CREATOR. A list that
        // writeTypedList wrote as null comes back as null, not as an empty list.
        Tickets = in.createTypedArrayList(TicketBooking.CREATOR);
        Concessions = in.createTypedArrayList(Concession.CREATOR);
        TotalValueCents = in.readInt();
        VistaTransactionId = in.readInt();
        hour = in.readString();
    }

    public String getBookingDate() {
        return BookingDate;
    }

    /**
     * Joins the date and the hour with one space, so BookingDate "d" and hour "h" give "d h". A
     * null part appears as the text "null", because that is how string concatenation renders null.
     */
    public String getDateWhitHour() {
        return getBookingDate() + " " + getHour();
    }

    public void setBookingDate(String bookingDate) {
        BookingDate = bookingDate;
    }

    public String getBookingId() {
        return BookingId;
    }

    public void setCancelledStatus(String cancelledStatus) {
        CancelledStatus = cancelledStatus;
    }

    public void setBookingId(String bookingId) {
        BookingId = bookingId;
    }

    public int getBookingNumber() {
        return BookingNumber;
    }

    public void setBookingNumber(int bookingNumber) {
        BookingNumber = bookingNumber;
    }

    public String getBookingNotes() {
        return BookingNotes;
    }

    public void setBookingNotes(String bookingNotes) {
        BookingNotes = bookingNotes;
    }

    public boolean isPaid() {
        return IsPaid;
    }

    public void setPaid(boolean paid) {
        IsPaid = paid;
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public void setCinemaId(String cinemaId) {
        CinemaId = cinemaId;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCinemaName() {
        return CinemaName;
    }

    public void setCinemaName(String cinemaName) {
        CinemaName = cinemaName;
    }

    public ArrayList<TicketBooking> getTickets() {
        return Tickets;
    }

    public String getCancelledStatus() {
        return CancelledStatus;
    }

    public void setTickets(ArrayList<TicketBooking> tickets) {
        Tickets = tickets;
    }

    public int getTotalValueCents() {
        return TotalValueCents;
    }

    public void setTotalValueCents(int totalValueCents) {
        TotalValueCents = totalValueCents;
    }

    public int getVistaTransactionId() {
        return VistaTransactionId;
    }

    public void setVistaTransactionId(int vistaTransactionId) {
        // The value is not stored.
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getHour() {
        return hour;
    }

    public ArrayList<Concession> getConcessions() {
        return Concessions;
    }

    public void setConcessions(ArrayList<Concession> concessions) {
        Concessions = concessions;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel data carries no field names, so any field added here needs a matching read at the
     * same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BookingDate);
        dest.writeString(BookingId);
        dest.writeInt(BookingNumber);
        dest.writeString(CancelledStatus);
        dest.writeString(BookingNotes);
        // IsPaid is stored as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (IsPaid ? 1 : 0));
        dest.writeString(CinemaId);
        dest.writeString(ClientId);
        dest.writeString(Phone);
        dest.writeString(Email);
        dest.writeString(CinemaName);
        dest.writeTypedList(Tickets);
        dest.writeTypedList(Concessions);
        dest.writeInt(TotalValueCents);
        dest.writeInt(VistaTransactionId);
        dest.writeString(hour);
    }
}
