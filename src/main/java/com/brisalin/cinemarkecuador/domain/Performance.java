/*
 * Describes one scheduled session of a film: cinema, screen, showtime, seating and sales flags,
 * and attribute lists, plus a set of extra string fields. It can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must stay in step: they
 * move the same fields in the same order and use bytes for booleans. initWithPerformacesAttributes
 * builds an instance from a JSON object, but it fills only six of the extra string fields and the
 * format list. Everything else keeps its default until a setter or unparceling sets it.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are public and can be read or assigned directly. The setters are an optional route,
 * and only the extra fields have getters.
 */
public class Performance implements Parcelable {
    public String ID;
    public String CinemaId;
    public String ScheduledFilmId;
    public String SessionId;
    public String Showtime;
    public boolean IsAllocatedSeating;
    public boolean AllowChildAdmits;
    public int SeatsAvailable;
    public boolean AllowComplimentaryTickets;
    public String EventId;
    public String PriceGroupCode;
    public String ScreenName;
    public String ScreenNameAlt;
    public int ScreenNumber;
    public String CinemaOperatorCode;
    public String FormatCode;
    public String SalesChannels;
    /**
     * These lists are carried through the parcel. A null list is also written and read back.
     */
    public ArrayList<String> SessionAttributesNames;
    public ArrayList<String> ConceptAttributesNames;
    public boolean AllowTicketSales;
    public boolean HasDynamicallyPricedTicketsAvailable;
    public String PlayThroughId;
    public String SessionBusinessDate;
    public int SessionDisplayPriority;
    public String GroupSessionsByAttribute;

    /**
     * These extra fields are written to and read from the parcel after the public fields, so
     * adding one means editing both methods at the same position.
     */
    private String asociado;
    private String premier;
    private String xd;
    private String screen;
    private String funcion;
    private String reservas;
    private String start;
    private String end;
    private String idTheater;
    // Not written to the parcel
    ArrayList<String> mFormatsList;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setCinemaId(String cinemaId) {
        CinemaId = cinemaId;
    }

    public void setScheduledFilmId(String scheduledFilmId) {
        ScheduledFilmId = scheduledFilmId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public void setShowtime(String showtime) {
        Showtime = showtime;
    }

    public void setAllocatedSeating(boolean allocatedSeating) {
        IsAllocatedSeating = allocatedSeating;
    }

    public void setAllowChildAdmits(boolean allowChildAdmits) {
        AllowChildAdmits = allowChildAdmits;
    }

    public void setSeatsAvailable(int seatsAvailable) {
        SeatsAvailable = seatsAvailable;
    }

    public void setAllowComplimentaryTickets(boolean allowComplimentaryTickets) {
        AllowComplimentaryTickets = allowComplimentaryTickets;
    }

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    public void setPriceGroupCode(String priceGroupCode) {
        PriceGroupCode = priceGroupCode;
    }

    public void setScreenName(String screenName) {
        ScreenName = screenName;
    }

    public void setScreenNameAlt(String screenNameAlt) {
        ScreenNameAlt = screenNameAlt;
    }

    public void setScreenNumber(int screenNumber) {
        ScreenNumber = screenNumber;
    }

    public void setCinemaOperatorCode(String cinemaOperatorCode) {
        CinemaOperatorCode = cinemaOperatorCode;
    }

    public void setFormatCode(String formatCode) {
        FormatCode = formatCode;
    }

    public void setSalesChannels(String salesChannels) {
        SalesChannels = salesChannels;
    }

    public void setSessionAttributesNames(ArrayList<String> sessionAttributesNames) {
        SessionAttributesNames = sessionAttributesNames;
    }

    public void setConceptAttributesNames(ArrayList<String> conceptAttributesNames) {
        ConceptAttributesNames = conceptAttributesNames;
    }

    public void setAllowTicketSales(boolean allowTicketSales) {
        AllowTicketSales = allowTicketSales;
    }

    public void setHasDynamicallyPricedTicketsAvailable(boolean hasDynamicallyPricedTicketsAvailable) {
        HasDynamicallyPricedTicketsAvailable = hasDynamicallyPricedTicketsAvailable;
    }

    public void setPlayThroughId(String playThroughId) {
        PlayThroughId = playThroughId;
    }

    public void setSessionBusinessDate(String sessionBusinessDate) {
        SessionBusinessDate = sessionBusinessDate;
    }

    public void setSessionDisplayPriority(int sessionDisplayPriority) {
        SessionDisplayPriority = sessionDisplayPriority;
    }

    public void setGroupSessionsByAttribute(String groupSessionsByAttribute) {
        GroupSessionsByAttribute = groupSessionsByAttribute;
    }

    /**
     * Leaves every field at its default. Parcel reading and the JSON factory both start from this
     * state or fill fields themselves.
     */
    public Performance() {

    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Reordering, adding or removing
     * a line on only one side shifts every later value into the wrong field.
     */
    protected Performance(Parcel in) {
        ID = in.readString();
        CinemaId = in.readString();
        ScheduledFilmId = in.readString();
        SessionId = in.readString();
        Showtime = in.readString();
        // Booleans travel as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        IsAllocatedSeating = in.readByte() != 0;
        AllowChildAdmits = in.readByte() != 0;
        SeatsAvailable = in.readInt();
        AllowComplimentaryTickets = in.readByte() != 0;
        EventId = in.readString();
        PriceGroupCode = in.readString();
        ScreenName = in.readString();
        ScreenNameAlt = in.readString();
        ScreenNumber = in.readInt();
        CinemaOperatorCode = in.readString();
        FormatCode = in.readString();
        SalesChannels = in.readString();
        // Rebuilds the list from the parcel as a new ArrayList, matching writeStringList on the
        // writing side.
        SessionAttributesNames = in.createStringArrayList();
        ConceptAttributesNames = in.createStringArrayList();
        AllowTicketSales = in.readByte() != 0;
        HasDynamicallyPricedTicketsAvailable = in.readByte() != 0;
        PlayThroughId = in.readString();
        SessionBusinessDate = in.readString();
        SessionDisplayPriority = in.readInt();
        GroupSessionsByAttribute = in.readString();

        // The extra string fields follow GroupSessionsByAttribute, in the same order they are
        // written.
        asociado = in.readString();
        premier = in.readString();
        xd = in.readString();
        screen = in.readString();
        funcion = in.readString();
        reservas = in.readString();
        start = in.readString();
        end = in.readString();
        // mFormatsList is not read here, so an unparceled instance has a null format list even if
        // the sender had one.
        idTheater = in.readString();
    }

    /**
     * Returns the live list, not a copy. Changes through it affect this object.
     */
    public ArrayList<String> getmFormatsList() {
        return mFormatsList;
    }

    public void setmFormatsList(ArrayList<String> mFormatsList) {
        this.mFormatsList = mFormatsList;
    }

    public String getIdTheater() {
        return idTheater;
    }

    public void setIdTheater(String idTheater) {
        this.idTheater = idTheater;
    }

    public String getPremier() {
        return premier;
    }

    public void setPremier(String premier) {
        this.premier = premier;
    }

    public String getXd() {
        return xd;
    }

    public void setXd(String xd) {
        this.xd = xd;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getFuncion() {
        return funcion;
    }

    public void setFuncion(String funcion) {
        this.funcion = funcion;
    }

    public String getReservas() {
        return reservas;
    }

    public void setReservas(String reservas) {
        this.reservas = reservas;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getAsociado() {
        return asociado;
    }

    public void setAsociado(String asociado) {
        this.asociado = asociado;
    }

    /**
     * Builds a Performance from a JSON object. Only screen, funcion, asociado, reservas, start and
     * end are read, each only when its key is present; premier, xd, idTheater and all public
     * fields stay null, false or 0. getString throws JSONException if a present value cannot be
     * read as a string.
     */
    public static Performance initWithPerformacesAttributes(JSONObject jo) throws JSONException {
        ArrayList<String> lista = new ArrayList<>();
        Performance p = new Performance();

        // Gives the result an empty, non-null format list, unlike instances made by the
        // constructors.
        p.setmFormatsList(lista);

        // Keys that are missing leave the matching field null instead of throwing. For example, a
        // JSON object with only "start" and "end" yields null screen, funcion, asociado and
        // reservas.
        if (jo.has("screen")) {
            p.setScreen(jo.getString("screen"));
        }
        if (jo.has("funcion")) {
            p.setFuncion(jo.getString("funcion"));
        }
        if (jo.has("asociado")) {
            p.setAsociado(jo.getString("asociado"));
        }
        if (jo.has("reservas")) {
            p.setReservas(jo.getString("reservas"));
        }
        if (jo.has("start")) {
            p.setStart(jo.getString("start"));
        }
        if (jo.has("end")) {
            p.setEnd(jo.getString("end"));
        }

        return p;
    }

    /**
     * Order here is the wire format that the Parcel constructor reads back. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(CinemaId);
        dest.writeString(ScheduledFilmId);
        dest.writeString(SessionId);
        dest.writeString(Showtime);
        // A boolean is written as byte 1 or 0 because the matching read tests the byte against
        // zero.
        dest.writeByte((byte) (IsAllocatedSeating ? 1 : 0));
        dest.writeByte((byte) (AllowChildAdmits ? 1 : 0));
        dest.writeInt(SeatsAvailable);
        dest.writeByte((byte) (AllowComplimentaryTickets ? 1 : 0));
        dest.writeString(EventId);
        dest.writeString(PriceGroupCode);
        dest.writeString(ScreenName);
        dest.writeString(ScreenNameAlt);
        dest.writeInt(ScreenNumber);
        dest.writeString(CinemaOperatorCode);
        dest.writeString(FormatCode);
        dest.writeString(SalesChannels);
        // Writes the list for createStringArrayList to rebuild on the reading side.
        dest.writeStringList(SessionAttributesNames);
        dest.writeStringList(ConceptAttributesNames);
        dest.writeByte((byte) (AllowTicketSales ? 1 : 0));
        dest.writeByte((byte) (HasDynamicallyPricedTicketsAvailable ? 1 : 0));
        dest.writeString(PlayThroughId);
        dest.writeString(SessionBusinessDate);
        dest.writeInt(SessionDisplayPriority);
        dest.writeString(GroupSessionsByAttribute);

        // The extra fields go after the public ones, ending with idTheater, the last value read
        // back.
        dest.writeString(asociado);
        dest.writeString(premier);
        dest.writeString(xd);
        dest.writeString(screen);
        dest.writeString(funcion);
        dest.writeString(reservas);
        dest.writeString(start);
        dest.writeString(end);
        dest.writeString(idTheater);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Used by Android to recreate instances and arrays from a Parcel. It delegates to the Parcel
     * constructor.
     */
    public static final Creator<Performance> CREATOR = new Creator<Performance>() {
        @Override
        public Performance createFromParcel(Parcel in) {
            return new Performance(in);
        }

        @Override
        public Performance[] newArray(int size) {
            return new Performance[size];
        }
    };


}
