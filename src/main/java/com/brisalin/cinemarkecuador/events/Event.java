/*
 * Holds the event payload classes, each a static nested class that carries the constructor
 * arguments to its receivers. Lists are stored by reference, not copied, so later changes to a
 * list show up in the event.
 */
package com.brisalin.cinemarkecuador.events;

import android.location.Location;

import com.brisalin.cinemarkecuador.domain.Film;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.ReserveMe;
import com.brisalin.cinemarkecuador.domain.Theater;

import java.util.ArrayList;
import java.util.List;

public class Event {


    /**
     * mCity is private with no getter, so a receiver can use only the event's type, not the city.
     */
    public static class onCityChanged {

        private String mCity;

        public onCityChanged(String city) {
            mCity = city;
        }

    }

    /**
     * Like onCityChanged, it keeps the city in a private field that no method exposes.
     */
    public static class onMoviesRespone {

        private String mCity;

        public onMoviesRespone(String city) {
            mCity = city;
        }


    }


    public static class onFilmsResponse {

        /**
         * A public field set to the caller's list itself.
         */
        public ArrayList<FilmByCity> mlist;

        public onFilmsResponse(ArrayList<FilmByCity> films) {
            mlist = films;
        }

    }

    public static class onTheatersResponse {

        public ArrayList<Theater> mlist;

        /**
         * The parameter is named films but holds Theater objects.
         */
        public onTheatersResponse(ArrayList<Theater> films) {
            mlist = films;
        }

    }


    public static class UpdateTheatersEvent {
        public List<Theater> theaters;

        public UpdateTheatersEvent(List<Theater> usersEvents) {
            theaters = usersEvents;
        }

    }

    public static class OnWebServiceResponse {

        public Theater selected;
        public String name;

        /**
         * The second argument, named film, is a Theater and is stored in selected.
         */
        public OnWebServiceResponse(String name, Theater film) {
            this.name = name;
            this.selected = film;
        }

    }

    public static class UpdateFilmsEvent {
        public List<Film> films;

        public UpdateFilmsEvent(List<Film> filmEvents) {
            films = filmEvents;
        }

    }

    /**
     * May carry a null location if the caller passes one; nothing here checks it.
     */
    public static class NewLocationEvent {
        public Location location;

        public NewLocationEvent(Location location) {
            this.location = location;
        }
    }


    /**
     * The index is passed through as given, with no range check.
     */
    public static class OnRightMenuOptionSelectedEvent {
        public int index;

        public OnRightMenuOptionSelectedEvent(int index) {
            this.index = index;
        }
    }


    public static class OnSetTitleTheater {
        public String nameTheater;

        public OnSetTitleTheater(String nameTheater) {
            this.nameTheater = nameTheater;
        }
    }

    /**
     * Keeps the caller's list, so a change to it after posting shows in mListReserves.
     */
    public static class UpdateNumberReserve {

        public List<ReserveMe> mListReserves;

        public UpdateNumberReserve(List<ReserveMe> reserveMeList) {
            mListReserves = reserveMeList;
        }
    }

}
