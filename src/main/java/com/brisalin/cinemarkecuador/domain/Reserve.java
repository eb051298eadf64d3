/*
 * Holds everything about one ticket purchase as it moves between Android screens: session time and
 * place, film details, chosen seats, tickets, concessions and the resulting order. A caller builds
 * it with initWithReserve from a Session plus film and theater strings, then fills the rest
 * through setters as the user proceeds. It is passed between components as a Parcelable, so the
 * constructor that reads a Parcel and writeToParcel must handle the same fields in the same order.
 * Several fields are held only in memory and are not part of that parcel format.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Reserve implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an empty array
     * of the requested size.
     */
    public static final Creator<Reserve> CREATOR = new Creator<Reserve>() {
        @Override
        public Reserve createFromParcel(Parcel in) {
            return new Reserve(in);
        }

        @Override
        public Reserve[] newArray(int size) {
            return new Reserve[size];
        }
    };
    private String theater;
    private String hall;
    private String date;
    private String hour;
    private String fullHour;
    private String email;
    private String idFilm;
    private String columna;
    private String posToShow;
    private List<String> columnaRelativa;
    private String fila;
    private String filaRelativa;
    private String mAddress;
    private String nameTheater;
    private String imageUrl;
    private String movie;
    private int numbersReserve;
    private String reserveEmail;
    private String classification;
    private int reserveType;
    private List<Ticket> ticketList;
    private List<Chair> chairList;
    private String reservationCode;
    private FilmByCity film;
    private String binSelected;
    /**
     * Set to true by setTicketType(String, String) for the promotions ticket type; nothing in this
     * class sets it back to false.
     */
    private boolean isPromo;
    private String TicketType;
    /**
     * mConcessionsPackage, mSeatSelected, order and feeConcession are not written to the parcel,
     * so a copy rebuilt through CREATOR has them as null.
     */
    private ArrayList<Concession> mConcessionsPackage;
    private ArrayList<Concession> mConcessions;
    private ArrayList<Seat> mSeatSelected;
    private Order order;
    private Double feeConcession;
    /**
     * True when the session carries the attribute named by the FPC_format key; computed once in
     * initWithReserve by checkFpc.
     */
    private boolean isFPC;

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel values carry no names,
     * so inserting, removing or reordering a field on one side without the other shifts every
     * later read onto the wrong value.
     */
    protected Reserve(Parcel in) {
        theater = in.readString();
        hall = in.readString();
        date = in.readString();
        hour = in.readString();
        fullHour = in.readString();
        email = in.readString();
        idFilm = in.readString();
        columna = in.readString();
        posToShow = in.readString();
        columnaRelativa = in.createStringArrayList();
        fila = in.readString();
        filaRelativa = in.readString();
        mAddress = in.readString();
        nameTheater = in.readString();
        imageUrl = in.readString();
        movie = in.readString();
        numbersReserve = in.readInt();
        reserveEmail = in.readString();
        classification = in.readString();
        reserveType = in.readInt();
        ticketList = in.createTypedArrayList(Ticket.CREATOR);
        chairList = in.createTypedArrayList(Chair.CREATOR);
        reservationCode = in.readString();
        // readParcelable needs a class loader that can see FilmByCity, so the one that loaded
        // FilmByCity itself is passed.
        film = in.readParcelable(FilmByCity.class.getClassLoader());
        // Booleans are stored as one byte, 1 for true and 0 for false, matching the writes in
        // writeToParcel.
        isPromo = in.readByte() != 0;
        TicketType = in.readString();
        binSelected = in.readString();
        mConcessions = in.createTypedArrayList(Concession.CREATOR);
        isFPC = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(theater);
        dest.writeString(hall);
        dest.writeString(date);
        dest.writeString(hour);
        dest.writeString(fullHour);
        dest.writeString(email);
        dest.writeString(idFilm);
        dest.writeString(columna);
        dest.writeString(posToShow);
        dest.writeStringList(columnaRelativa);
        dest.writeString(fila);
        dest.writeString(filaRelativa);
        dest.writeString(mAddress);
        dest.writeString(nameTheater);
        dest.writeString(imageUrl);
        dest.writeString(movie);
        dest.writeInt(numbersReserve);
        dest.writeString(reserveEmail);
        dest.writeString(classification);
        dest.writeInt(reserveType);
        dest.writeTypedList(ticketList);
        dest.writeTypedList(chairList);
        dest.writeString(reservationCode);
        dest.writeParcelable(film, flags);
        dest.writeByte((byte) (isPromo ? 1 : 0));
        dest.writeString(TicketType);
        dest.writeString(binSelected);
        dest.writeTypedList(mConcessions);
        dest.writeByte((byte) (isFPC ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<Seat> getmSeatSelected() {
        return mSeatSelected;
    }

    public void setmSeatSelected(ArrayList<Seat> mSeatSelected) {
        this.mSeatSelected = mSeatSelected;
    }

    /**
     * Empty constructor used by initWithReserve; every field starts null, zero or false.
     */
    public Reserve() {
    }

    /**
     * Builds a new Reserve from the chosen session and the caller's film and theater data. The
     * hour is the session showtime reparsed from the pattern yyyy-MM-dd'T'HH:mm:ss and printed as
     * hh:mm a, so a time part of 19:30:00 becomes 07:30 followed by the locale's PM marker. If
     * parsing fails, the stack trace is printed, hour stays null and the remaining fields are
     * still filled.
     */
    public static Reserve initWithReserve(Session session, String idFilm, String email, String theater, String address, String theaterName, String movie, String imageUrl, String classification) {
        Reserve reserve = new Reserve();
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            Date date = originalFormat.parse(session.getShowtime());
            // Both formatters use the device's default locale, so the AM/PM text follows the
            // device language.
            SimpleDateFormat targetFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            String formattedDate = targetFormat.format(date);
            reserve.setHour(formattedDate);

        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        reserve.setmAddress(address);
        reserve.setTheater(theater);
        // For a midnight session the date is taken from ShowTimeOriginal rather than Showtime;
        // both are formatted by DateUtils.getFormatDetail.
        if (session.isMidnight()) {
            reserve.setDate(DateUtils.getFormatDetail(session.getShowTimeOriginal()));
        } else {
            reserve.setDate(DateUtils.getFormatDetail(session.getShowtime()));
        }
        // The screen number is stored as text, e.g. 5 becomes "5".
        reserve.setHall(String.valueOf(session.getScreenNumber()));
        reserve.setEmail(email);
        reserve.setIdFilm(idFilm);
        reserve.setNameTheater(theaterName);
        reserve.setMovie(movie);
        reserve.setImageUrl(imageUrl);
        reserve.setClassification(classification);

        // The FPC flag is decided once here; changing the session's attributes later does not
        // update it.
        reserve.setFPC(checkFpc(session));
        return reserve;
    }

    public String getTheater() {
        return theater;
    }

    public void setTheater(String theater) {
        this.theater = theater;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getFullHour() {
        return fullHour;
    }

    public void setFullHour(String fullHour) {
        this.fullHour = fullHour;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdFilm() {
        return idFilm;
    }

    public void setIdFilm(String idFilm) {
        this.idFilm = idFilm;
    }

    public String getColumna() {
        return columna;
    }

    public void setColumna(String columna) {
        this.columna = columna;
    }

    public String getPosToShow() {
        return posToShow;
    }

    public void setPosToShow(String posToShow) {
        this.posToShow = posToShow;
    }

    public List<String> getColumnaRelativa() {
        return columnaRelativa;
    }

    public void setColumnaRelativa(List<String> columnaRelativa) {
        this.columnaRelativa = columnaRelativa;
    }

    public String getFila() {
        return fila;
    }

    public void setFila(String fila) {
        this.fila = fila;
    }

    public String getFilaRelativa() {
        return filaRelativa;
    }

    public void setFilaRelativa(String filaRelativa) {
        this.filaRelativa = filaRelativa;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getNameTheater() {
        return nameTheater;
    }

    public void setNameTheater(String nameTheater) {
        this.nameTheater = nameTheater;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMovie() {
        return movie;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }

    public int getNumbersReserve() {
        return numbersReserve;
    }

    public void setNumbersReserve(int numbersReserve) {
        this.numbersReserve = numbersReserve;
    }

    public String getReserveEmail() {
        return reserveEmail;
    }

    public void setReserveEmail(String reserveEmail) {
        this.reserveEmail = reserveEmail;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public int getReserveType() {
        return reserveType;
    }

    /**
     * ticketType must be non-null, since equals is called on it. Only the exact text
     * Promotions_Fragment turns isPromo on, and another type never turns it off. A null
     * binSelected leaves the stored value unchanged instead of clearing it.
     */
    public void setTicketType(String ticketType, String binSelected) {
        TicketType = ticketType;
        if (ticketType.equals("Promotions_Fragment"))
            setPromo(true);
        if (binSelected != null)
            setBinSelected(binSelected);

    }

    public boolean isPromo() {
        return isPromo;
    }

    public void setPromo(boolean promo) {
        isPromo = promo;
    }

    public String getTicketType() {
        return TicketType;
    }

    /**
     * Unlike the two-argument overload, this only stores the type and does not touch isPromo or
     * binSelected.
     */
    public void setTicketType(String ticketType) {
        TicketType = ticketType;
    }

    public void setReserveType(int reserveType) {
        this.reserveType = reserveType;
    }

    public List<Ticket> getTicketList() {
        return ticketList;
    }

    public void setTicketList(List<Ticket> ticketList) {
        this.ticketList = ticketList;
    }

    public List<Chair> getChairList() {
        return chairList;
    }

    public void setChairList(List<Chair> chairList) {
        this.chairList = chairList;
    }

    public String getReservationCode() {
        return reservationCode;
    }

    public void setReservationCode(String reservationCode) {
        this.reservationCode = reservationCode;
    }

    public FilmByCity getFilm() {
        return film;
    }

    public void setFilm(FilmByCity film) {
        this.film = film;
    }

    public String getBinSelected() {
        return binSelected;
    }

    public void setBinSelected(String binSelected) {
        this.binSelected = binSelected;
    }

    public ArrayList<Concession> getmConcessions() {
        return mConcessions;
    }

    public void setmConcessions(ArrayList<Concession> mConcessions) {
        this.mConcessions = mConcessions;
    }

    public Double getFeeConcession() {
        return feeConcession;
    }

    public void setFeeConcession(Double feeConcession) {
        this.feeConcession = feeConcession;
    }

    public ArrayList<Concession> getMConcessionsPackage() {
        return mConcessionsPackage;
    }

    public void setMConcessionsPackage(ArrayList<Concession> mConcessionsPackage) {
        this.mConcessionsPackage = mConcessionsPackage;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public boolean isFPC() {
        return isFPC;
    }

    public void setFPC(boolean FPC) {
        isFPC = FPC;
    }

    /**
     * Returns true at the first session attribute whose short name equals the stored FPC_format
     * key once both are uppercased, so case is ignored; with no match, or an empty attribute list,
     * it returns false.
     */
    private static boolean checkFpc(Session session) {
        String key = Util.getKeyFromDatabase("FPC_format");
        boolean hasfpc = false;
        for (Attribute attribute : session.getAttributes()) {
            if (attribute.getShortName().toUpperCase().equals(key.toUpperCase())) {
                hasfpc = true;
                break;
            }
        }
        return hasfpc;
    }
}
