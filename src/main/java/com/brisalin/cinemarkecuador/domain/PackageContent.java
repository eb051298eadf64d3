/*
 * Android Parcelable bundle of a Ticket list and a Concession list. writeToParcel writes Tickets
 * and then Concessions with writeTypedList. The Parcel constructor reads them back in the same
 * order, using each element type's CREATOR.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PackageContent implements Parcelable {
    /**
     * Both lists are package-private, so code in the same package can replace them without the
     * setters.
     */
    ArrayList<Ticket> Tickets;
    ArrayList<Concession> Concessions;

    /**
     * The read order must match writeToParcel. A list that was null when written comes back null
     * from createTypedArrayList, not empty.
     */
    protected PackageContent(Parcel in) {
        Tickets = in.createTypedArrayList(Ticket.CREATOR);
        Concessions = in.createTypedArrayList(Concession.CREATOR);
    }

    public PackageContent(ArrayList<Ticket> Tickets, ArrayList<Concession> Concessions) {
        this.Tickets = Tickets;
        this.Concessions = Concessions;
    }

    public ArrayList<Ticket> getTickets() {
        return Tickets;
    }

    public void setTickets(ArrayList<Ticket> tickets) {
        Tickets = tickets;
    }

    public ArrayList<Concession> getConcessions() {
        return Concessions;
    }

    public void setConcessions(ArrayList<Concession> concessions) {
        Concessions = concessions;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. newArray supplies arrays for
     * typed-array reads.
     */
    public static final Creator<PackageContent> CREATOR = new Creator<PackageContent>() {
        @Override
        public PackageContent createFromParcel(Parcel in) {
            return new PackageContent(in);
        }

        @Override
        public PackageContent[] newArray(int size) {
            return new PackageContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(Tickets);
        parcel.writeTypedList(Concessions);
    }
}
