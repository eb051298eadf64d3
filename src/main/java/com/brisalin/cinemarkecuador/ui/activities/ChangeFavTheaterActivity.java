/*
 * Shows the user's favourite theaters in the favourite city and opens a theater's detail screen
 * when one is tapped. onCreate reads the full theater list from the intent and the favourite city
 * from preferences, starts an asynchronous movie fetch for that city, then fills the list right
 * away from getTheaterFromCity. The fetch callback stores the mapped films in mFilms, which
 * filmByTheater reads on each tap. A tap made before the films arrive finds no movies and opens
 * nothing.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.mapper.CityMapper;
import com.brisalin.cinemarkecuador.net.responses.GetFilmsByCityResponse;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.adapters.TheatersByCityAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.WarningDialogFragment;
import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.domain.responses.movie.FilmByCityResponse;

import java.util.ArrayList;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeFavTheaterActivity extends NewBaseActivity implements TheatersByCityAdapter.onClickListener, Callback<GetFilmsByCityResponse> {

    /**
     * Intent extra key for the parcelable ArrayList of every Theater that this screen filters; it
     * is read once in onCreate.
     */
    public static final String PARAM_LIST_THEATERS = "com.garnolix.android.param.list.theaters";
    @BindView(R.id.recycler_theaters)
    RecyclerView mRecyclerTheaters;
    ArrayList<Theater> mTheaters;
    private String cityFav;
    private TheatersByCityAdapter mAdapter;
    /**
     * Starts empty and is replaced as a whole by checkResponseMovies or onResponse; filmByTheater
     * searches it on every tap.
     */
    ArrayList<FilmByCity> mFilms = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initViews, which uses mRecyclerTheaters.
        ButterKnife.bind(this);

        mTheaters = getIntent().getParcelableArrayListExtra(PARAM_LIST_THEATERS);
        // getTheaterFromCity compares this with the unaccented theater city names. The fetch in
        // getFilms sends the stored value as it is.
        cityFav = Util.unaccent(SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav"));
        setToolbarTitle(getString(R.string.lab_my_theater));
        getFilms();
        initViews();
    }

    private void getFilms(){
        String city = SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav");
        String shouldShowSaleMovies = Util.getKeyFromDatabase("shouldShowSaleMovies");

        // Movies are fetched only when the shouldShowSaleMovies key is absent or exactly "true".
        // Any other value leaves mFilms empty, so taps never open a detail screen.
        if (shouldShowSaleMovies == null || shouldShowSaleMovies.equals("true")) {
            CmkCore.getInstance().getCityServices().getMovies(
                    Util.getTimeStampTheaterAndSessions(), city,
                    Util.getIsActiveSendConnectApiToken(), response -> {
                        // An empty result list shows the general error dialog and leaves mFilms
                        // unchanged.
                        if (response.getValue().isEmpty()) {
                            showDialogOnTop(WarningDialogFragment.newInstance(getString(R.string.error_msg_general_error), 0));
                        } else {
                            checkResponseMovies(response);
                        }
                        return Unit.INSTANCE;
                    });
        }
    }

    private void checkResponseMovies(final FilmByCityResponse responseFilm) {
        CityMapper.mapperTheaterAndSessions(responseFilm, mFilms -> {
            // The lambda parameter shadows the field, hence this.mFilms below. An empty mapping
            // shows the error dialog and keeps the previous list.
            if (mFilms.isEmpty()) {
                showDialogOnTop(WarningDialogFragment.newInstance(getString(R.string.error_msg_general_error), 0));
            } else {
                this.mFilms = mFilms;
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_change_favtheater;
    }

    private void initViews() {
        mAdapter = new TheatersByCityAdapter(this, this);
        mRecyclerTheaters.setAdapter(mAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerTheaters.setLayoutManager(mLayoutManager);
        // The adapter receives only theaters that are both in the favourite city and listed as
        // favourites.
        mAdapter.update(getTheaterFromCity());
    }

    private ArrayList<Theater> getTheaterFromCity() {
        ArrayList<Theater> mTheaterList;

        // Favourite theater ids are stored as a comma-separated list
        String theaterFav = SharedPreferencesHelperAppSettings.loadString("com.android.android.theater_fav") != null ?
                SharedPreferencesHelperAppSettings.loadString("com.android.android.theater_fav") : "";

        // Stored ids are comma-separated, so for example "12,34" gives the two ids "12" and "34".
        String[] theaterFavList = theaterFav.split(",");

        mTheaterList = new ArrayList<>();

        for (Theater theater : mTheaters) {
            // Both sides are unaccented, so a city stored with accents still matches a theater
            // city name written without them, and the reverse.
            if (Util.unaccent(theater.getCityname()).equals(cityFav)) {
                if (theaterFavList.length > 0)
                    for (String fav_id : theaterFavList) {
                        // Worked case: with favourites "12,34", a theater in the favourite city
                        // with id "34" is marked selected and added once, and the break stops
                        // further id checks. setSelect changes the Theater objects that came from
                        // the intent list.
                        if (fav_id.equals(theater.getId())) {
                            theater.setSelect(true);
                            mTheaterList.add(theater);
                            break;
                        }
                    }
            }
        }
        return mTheaterList;
    }

    @Override
    public void onResponse(final Call<GetFilmsByCityResponse> call, final Response<GetFilmsByCityResponse> response) {
        if (response.body() != null) {
            // A non-null body overwrites mFilms with its film list; a null body keeps the current
            // one.
            mFilms = response.body().getValue();
        }
    }

    @Override
    public void onFailure(final Call<GetFilmsByCityResponse> call, final Throwable t) {
    }

    @Override
    public void onTheaterSelected(final Theater theater) {
        openTheaterDetail(theater);
    }

    private void openTheaterDetail(final Theater theater) {
        final ArrayList<FilmByCity> movieList = filmByTheater(theater);

        // Only a theater with at least one film in mFilms opens its detail. The bundle carries the
        // theater alone, not the film list.
        if (!movieList.isEmpty()) {
            Bundle b = new Bundle();
            b.putParcelable("com.android.theater.selected", theater);

            IntentHelper.goToTheaterDetail(this, b);
        }
    }

    private ArrayList<FilmByCity> filmByTheater(final Theater theater) {
        ArrayList<FilmByCity> mFilmsByTheater = new ArrayList<>();
        for (FilmByCity film : mFilms) {
            if (film.getCinemaId().equals(theater.getId())) {
                // Each matched film gets this theater attached. These are the same objects held in
                // mFilms, so the change persists after the method returns.
                film.setTheater(theater);
                mFilmsByTheater.add(film);
            }
        }
        return mFilmsByTheater;
    }
}
