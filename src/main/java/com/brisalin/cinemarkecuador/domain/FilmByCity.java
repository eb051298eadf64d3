/*
 * Film with its showtimes and purchase state, passed between Android components as a Parcelable.
 * writeToParcel writes the fields in one fixed order and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order; the two must change together or every later field
 * is misread. String and list fields keep null through a round trip, while the booleans, including
 * the nullable isSaleConditionEnable, travel as single bytes. Nested Session, Cast and Theater
 * objects are written through their own Parcelable code, so their layouts are part of this one.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FilmByCity implements Parcelable {



    private String ID;
    private String CinemaId;
    private String Title;
    private String Rating;
    private String Synopsis;
    private String OpeningDate;
    private String FilmHOPK;
    private String FilmHOCode;
    private String RunTime;
    private String TrailerUrl;
    private String GraphicUrl;
    private String CorporateFilmId;
    /**
     * A null list survives a round trip, since writeTypedList writes a -1 length and
     * createTypedArrayList returns null for it.
     */
    private ArrayList<Session> Sessions ;
    /**
     * The field shares its name with the Cast type, so code in this class must use the fully
     * qualified type name wherever it means the type.
     */
    private ArrayList<Cast> Cast ;
    private String TitleAlt;
    private String ScheduledFilmId;
    /**
     * One session out of the film's sessions, parceled separately with writeParcelable.
     */
    private Session sessionSeleceted;
    private boolean hasAccount;
    private boolean isPurchase;
    private boolean isSelectedPremier;
    private Theater theater;
    /**
     * A wrapper type that can be null, unlike the other flags, but a parcel round trip turns null
     * into false.
     */
    private Boolean isSaleConditionEnable;
    private String SaleConditionMessage;

    public FilmByCity() {
    }

    /**
     * Each read mirrors one write in writeToParcel at the same position.
     */
    protected FilmByCity(Parcel in) {
        ID = in.readString();
        CinemaId = in.readString();
        Title = in.readString();
        Rating = in.readString();
        Synopsis = in.readString();
        OpeningDate = in.readString();
        FilmHOPK = in.readString();
        FilmHOCode = in.readString();
        RunTime = in.readString();
        TrailerUrl = in.readString();
        GraphicUrl = in.readString();
        CorporateFilmId = in.readString();
        Sessions = in.createTypedArrayList(Session.CREATOR);
        // Qualified because a plain Cast here would resolve to the field, not the type, and
        // Cast.CREATOR would not compile.
        Cast = in.createTypedArrayList(com.brisalin.cinemarkecuador.domain.Cast.CREATOR);
        TitleAlt = in.readString();
        ScheduledFilmId = in.readString();
        // writeParcelable also writes the class name, so the class loader lets the platform find
        // Session when rebuilding it; a null session reads back as null.
        sessionSeleceted = in.readParcelable(Session.class.getClassLoader());
        // Each flag is one byte, nonzero meaning true.
        hasAccount = in.readByte() != 0;
        isPurchase = in.readByte() != 0;
        isSelectedPremier = in.readByte() != 0;
        theater = in.readParcelable(Theater.class.getClassLoader());
        // Always yields TRUE or FALSE, never null, even when null was written.
        isSaleConditionEnable = in.readByte() != 0;
        SaleConditionMessage = in.readString();
    }



    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public void setCinemaId(String cinemaId) {
        CinemaId = cinemaId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getSynopsis() {
        return Synopsis;
    }

    public void setSynopsis(String synopsis) {
        Synopsis = synopsis;
    }

    public String getOpeningDate() {
        return OpeningDate;
    }

    public void setOpeningDate(String openingDate) {
        OpeningDate = openingDate;
    }

    public String getFilmHOPK() {
        return FilmHOPK;
    }

    public void setFilmHOPK(String filmHOPK) {
        FilmHOPK = filmHOPK;
    }

    public String getFilmHOCode() {
        return FilmHOCode;
    }

    public void setFilmHOCode(String filmHOCode) {
        FilmHOCode = filmHOCode;
    }

    public String getRunTime() {
        return RunTime;
    }

    public void setRunTime(String runTime) {
        RunTime = runTime;
    }

    public String getTrailerUrl() {
        return TrailerUrl;
    }

    public void setTrailerUrl(String trailerUrl) {
        TrailerUrl = trailerUrl;
    }

    public String getGraphicUrl() {
        return GraphicUrl;
    }

    public void setGraphicUrl(String graphicUrl) {
        GraphicUrl = graphicUrl;
    }

    public String getCorporateFilmId() {
        return CorporateFilmId;
    }

    public void setCorporateFilmId(String corporateFilmId) {
        CorporateFilmId = corporateFilmId;
    }

    public ArrayList<Session> getSessions() {
        return Sessions;
    }

    public void setSessions(ArrayList<Session> sessions) {
        Sessions = sessions;
    }

    /**
     * Uses the qualified type for the same reason as the reading constructor.
     */
    public ArrayList<com.brisalin.cinemarkecuador.domain.Cast> getCast() {
        return Cast;
    }

    public void setCast(ArrayList<com.brisalin.cinemarkecuador.domain.Cast> cast) {
        Cast = cast;
    }

    public String getTitleAlt() {
        return TitleAlt;
    }

    public void setTitleAlt(String titleAlt) {
        TitleAlt = titleAlt;
    }

    public String getScheduledFilmId() {
        return ScheduledFilmId;
    }

    public void setScheduledFilmId(String scheduledFilmId) {
        ScheduledFilmId = scheduledFilmId;
    }

    public Session getSessionSeleceted() {
        return sessionSeleceted;
    }

    public void setSessionSeleceted(Session sessionSeleceted) {
        this.sessionSeleceted = sessionSeleceted;
    }

    public boolean isHasAccount() {
        return hasAccount;
    }

    public void setHasAccount(boolean hasAccount) {
        this.hasAccount = hasAccount;
    }

    /**
     * Named isPurchase rather than isIsPurchase, with setPurchase as its setter.
     */
    public boolean isPurchase() {
        return isPurchase;
    }

    public void setPurchase(boolean purchase) {
        isPurchase = purchase;
    }

    public boolean isSelectedPremier() {
        return isSelectedPremier;
    }

    public void setSelectedPremier(boolean selectedPremier) {
        isSelectedPremier = selectedPremier;
    }

    public Theater getTheater() {
        return theater;
    }

    public void setTheater(Theater theater) {
        this.theater = theater;
    }

    /**
     * The platform calls createFromParcel to rebuild instances, which runs the reading
     * constructor.
     */
    public static final Creator<FilmByCity> CREATOR = new Creator<FilmByCity>() {
        @Override
        public FilmByCity createFromParcel(Parcel in) {
            return new FilmByCity(in);
        }

        @Override
        public FilmByCity[] newArray(int size) {
            return new FilmByCity[size];
        }
    };

    public String getSaleConditionMessage() {
        return SaleConditionMessage;
    }

    public void setSaleConditionMessage(String saleConditionMessage) {
        SaleConditionMessage = saleConditionMessage;
    }

    public Boolean getSaleConditionEnable() {
        return isSaleConditionEnable;
    }

    public void setSaleConditionEnable(Boolean saleConditionEnable) {
        isSaleConditionEnable = saleConditionEnable;
    }

    @Override
    public int describeContents() {
        // No file descriptors are parceled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout read by the Parcel constructor.
        dest.writeString(ID);
        dest.writeString(CinemaId);
        dest.writeString(Title);
        dest.writeString(Rating);
        dest.writeString(Synopsis);
        dest.writeString(OpeningDate);
        dest.writeString(FilmHOPK);
        dest.writeString(FilmHOCode);
        dest.writeString(RunTime);
        dest.writeString(TrailerUrl);
        dest.writeString(GraphicUrl);
        dest.writeString(CorporateFilmId);
        dest.writeTypedList(Sessions);
        dest.writeTypedList(Cast);
        dest.writeString(TitleAlt);
        dest.writeString(ScheduledFilmId);
        // Passes flags on so the nested Session writes with the same options.
        dest.writeParcelable(sessionSeleceted, flags);
        dest.writeByte((byte) (hasAccount ? 1 : 0));
        dest.writeByte((byte) (isPurchase ? 1 : 0));
        dest.writeByte((byte) (isSelectedPremier ? 1 : 0));
        dest.writeParcelable(theater, flags);
        // Always written so the parcel layout matches the reading constructor
        dest.writeByte((byte) ((this.isSaleConditionEnable != null && isSaleConditionEnable) ? 1 : 0));
        dest.writeString(SaleConditionMessage);
    }
}
