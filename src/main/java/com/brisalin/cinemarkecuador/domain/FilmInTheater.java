package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Groups several FilmByCity entries under one film code and title, with identity taken from the
 * first film in the list. It is a Parcelable whose constructor reads the code, the title and the
 * film list in the order writeToParcel writes them. equals and hashCode both look only at the
 * first film's CorporateFilmId, which lets instances be deduplicated in hash-based collections.
 */
public class FilmInTheater implements Parcelable{
    private String FilmHOCode;
    private String Title;
    /**
     * Package-private, so classes in this package can reach it directly besides through the getter
     * and setter; it is the only field equals and hashCode read.
     */
    ArrayList<FilmByCity> mFilms;

    /**
     * Reads the same three values in the same order as writeToParcel.
     */
    protected FilmInTheater(Parcel in) {
        FilmHOCode = in.readString();
        Title = in.readString();
        mFilms = in.createTypedArrayList(FilmByCity.CREATOR);
    }

    /**
     * Sets only the film list; FilmHOCode and Title stay null until set.
     */
    public FilmInTheater(ArrayList<FilmByCity> mFilms) {
        this.mFilms = mFilms;
    }

    public static final Creator<FilmInTheater> CREATOR = new Creator<FilmInTheater>() {
        @Override
        public FilmInTheater createFromParcel(Parcel in) {
            return new FilmInTheater(in);
        }

        @Override
        public FilmInTheater[] newArray(int size) {
            return new FilmInTheater[size];
        }
    };

    public String getFilmHOCode() {
        return FilmHOCode;
    }

    public void setFilmHOCode(String filmHOCode) {
        FilmHOCode = filmHOCode;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public ArrayList<FilmByCity> getmFilms() {
        return mFilms;
    }

    public void setmFilms(ArrayList<FilmByCity> mFilms) {
        this.mFilms = mFilms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FilmHOCode);
        dest.writeString(Title);
        dest.writeTypedList(mFilms);
    }

    /**
     * Two instances are equal when the first film of each list has the same CorporateFilmId. If
     * either list is null or empty, or obj is not a FilmInTheater, only the same instance is equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FilmInTheater)) return false;
        FilmInTheater film = ((FilmInTheater) obj);
        if (mFilms == null || mFilms.isEmpty() || film.getmFilms() == null || film.getmFilms().isEmpty()) return false;
        // Two instances whose first films both have CorporateFilmId "A" are equal even when the
        // rest of their lists differ.
        return film.getmFilms().get(0).getCorporateFilmId().equals( getmFilms().get(0).getCorporateFilmId());
    }

    @Override
    public int hashCode() {
        // Built from the same first-film id as equals, so equal instances share a hash; an empty
        // or null list, or a null id, gives 0.
        if (mFilms == null || mFilms.isEmpty()) return 0;
        Object id = mFilms.get(0).getCorporateFilmId();
        return id == null ? 0 : id.hashCode();
    }
}
