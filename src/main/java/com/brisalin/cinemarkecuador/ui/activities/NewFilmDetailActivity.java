/*
 * Shows one film's detail in two tabs, schedules then synopsis, built from the film and theater
 * lists passed in the intent; the activity closes if no films are passed. It then fetches the
 * genre id and then the genre name, and passes the name to both fragments. It compares the
 * device's distance to each theater with a configured threshold to decide whether to open a
 * location discount check. A timer started in onStart subscribes to a visits group for the film
 * after 30 seconds on screen, and the server's current time is stored in mCurrentDate.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.Genre;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.net.responses.GenreIdResponse;
import com.brisalin.cinemarkecuador.net.responses.GenreResponse;
import com.brisalin.cinemarkecuador.net.responses.TimeResponse;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.VisitsSubscriptions;
import com.brisalin.cinemarkecuador.service.LocationDiscount;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.adapters.PagerAdapter;
import com.brisalin.cinemarkecuador.ui.fragments.SchedulesFragment;
import com.brisalin.cinemarkecuador.ui.fragments.SynopsisFragment;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.GPSTracker;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewFilmDetailActivity extends NewBaseActivity
        implements Callback<TimeResponse> {
    /**
     * Intent extra keys: the category name for the schedules tab, the selected film list, and the
     * theater list.
     */
    public static final String PARAM_CATEGORY_NAME   = "param.categry.name";
    public static final String PARAM_FILM_LIST_SELECTED   = "param.list.film.selected";
    public static final String PARAM_CITIES_LIST   = "param.list.cities";

    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.tab_film_detail) TabLayout tabLayout;

    @Override protected boolean displayHomeAsUp() {
        return true;
    }

    @Override protected int getLayoutResource() {
        return R.layout.activity_newfilm_detail;
    }

    SynopsisFragment           mSynopsisFragment;
    SchedulesFragment          mSchedulesFragment;
    ArrayList<FilmByCity> films  ;
    /**
     * Bundle key under which the genre name is passed to both fragments.
     */
    public static final String PARAM_FILM_GENRE = "param.list.film.genre";
    /**
     * Null until the server time request succeeds; it stays null on failure.
     */
    private Date               mCurrentDate;
    ArrayList<Theater> Theaters;
    private GPSTracker mLocation;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setupViewPager, which reads its coordinates for the distance check.
        mLocation = new GPSTracker( this, false);
        ButterKnife.bind(this);
        getCurrentTime();
        setToolbarTitle(getString(R.string.title_activity_detail));
        setupViewPager();
    }

    private void setupViewPager() {
        Theaters=getIntent().getExtras().getParcelableArrayList(PARAM_CITIES_LIST);
        films = getIntent().getExtras().getParcelableArrayList(PARAM_FILM_LIST_SELECTED);
        // A null or empty film list closes the screen and returns, so no tabs, requests or dialog
        // are set up.
        if (films==null){
            finish();
            return;
        }
        if (films.isEmpty()){
            finish();
            return;
        }
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.tabs_film_detail));

        // When the first film carries sessions, the schedules tab gets the whole film list and the
        // theaters; otherwise it gets only the first film.
        if (films.get(0).getSessions()!=null){
                mSchedulesFragment = SchedulesFragment.newInstance(films,Theaters,getIntent().getExtras().getString(PARAM_CATEGORY_NAME));
        }else{
                mSchedulesFragment = SchedulesFragment.newInstance(films.get(0),getIntent().getExtras().getString(PARAM_CATEGORY_NAME));
        }
        // Insertion order sets the tab order: schedules at index 0, synopsis at index 1.
        pagerAdapter.addFragment(mSchedulesFragment);
        mSynopsisFragment = SynopsisFragment.newInstance(films.get(0));
        pagerAdapter.addFragment(mSynopsisFragment);
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Leaving the synopsis tab (index 1) pauses its video.
                if(i!=1) {
                    mSynopsisFragment.pauseVideo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        getGenreid(films.get(0));

        // The distance threshold in metres is read from a configuration key and parsed as an int;
        // a non-numeric value throws NumberFormatException.
        int mts = Integer.parseInt(Util.getKeyFromDatabase("mts_discount_min_distance_theater"));
        int mDistance = 0;

        boolean shoDialogDiscount = false;


        // Stops at the first theater within the threshold. With a limit of 500 and theaters at 800
        // and 300 m, it stops at the second, with mDistance at 300.
        for (Theater theater: Theaters) {
            mDistance = Util.distanceinMts(mLocation.getLatitude(), mLocation.getLongitude(),
                    Double.parseDouble(theater.getLatitude()), Double.parseDouble(theater.getLongitude()));
            if(mDistance<=mts){
                shoDialogDiscount = true;
                break;
            }
        }
        // The dialog also needs a known location and the promo flag set to "true"; if no theater
        // was close enough, the loop flag is false and so is the result.
        shoDialogDiscount = (mLocation.getLocation() != null && Util.getKeyFromDatabase("show_promo_location_discount_fee").equals("true")
                && mDistance <= mts && shoDialogDiscount);

        if(shoDialogDiscount){
            LocationDiscount dialog = new LocationDiscount(this, getSupportFragmentManager());
            dialog.checkGps();
        }
    }

    /**
     * First step of a two-request chain: only the first returned genre id is passed on to
     * getMovieGenre, and any failure or empty reply ends the chain silently.
     */
    private void getGenreid(FilmByCity Film) {
        mCinemarkApi.getGenreId(Util.getGenreIdByMovie(Film.getScheduledFilmId())).enqueue(new Callback<GenreIdResponse>() {
            @Override
            public void onResponse(Call<GenreIdResponse> call, Response<GenreIdResponse> response) {
                if (response.body()!=null)
                    if (response.body().getValue()!=null)
                        if (!response.body().getValue().isEmpty())
                            getMovieGenre(((GenreIdResponse.GenreId) response.body().getValue().get(0)).getGenreId());
            }

            @Override
            public void onFailure(Call<GenreIdResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Uses the first genre's name, or "-" when it has none, and passes it to the synopsis tab and,
     * if it exists, the schedules tab.
     */
    private void getMovieGenre(String genreid) {
        mCinemarkApi.getMovieGenre(Util.getGenreByMovie(genreid)).enqueue(new Callback<GenreResponse>() {
            @Override
            public void onResponse(Call<GenreResponse> call, Response<GenreResponse> response) {
                if (response.body() != null && response.body().getValue() != null
                        && response.body().getValue().size() > 0) {
                    Bundle bundle = new Bundle();
                    if (((Genre) response.body().getValue().get(0)).getName() != null) {
                        bundle.putString(NewFilmDetailActivity.PARAM_FILM_GENRE, ((Genre) response.body().getValue().get(0)).getName());
                    }else{
                        bundle.putString(NewFilmDetailActivity.PARAM_FILM_GENRE, "-");
                    }
                    mSynopsisFragment.loadGenre(bundle);
                    if(mSchedulesFragment!=null)
                        mSchedulesFragment.loadGenre(bundle);
                }
            }

            @Override
            public void onFailure(Call<GenreResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Sends the current-time request; the result arrives in onResponse or onFailure below.
     */
    private void getCurrentTime() {
        mCinemarkApi.getCurrentTime("http://cinema-api.example/api/v1/appConfigurations/getCurrentTime").enqueue(this);
    }
    @Override public void onResponse(Call<TimeResponse> call, Response<TimeResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            mCurrentDate = DateUtils.getDateFromStringVista(response.body().getCurrent_time());
        }
    }

    /**
     * Passes each activity result on to every fragment in the support fragment manager.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Created in onStart and cancelled in onPause and onDestroy, so each return to the screen
     * restarts the full 30 seconds.
     */
    private CountDownTimer mTimerSearchLocation;

    @Override protected void onDestroy() {

        if(mTimerSearchLocation!=null){
            mTimerSearchLocation.cancel();
        }
        // Clears the stored push event when this screen is destroyed.
        SharedPreferencesHelper.clearEventPush();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mTimerSearchLocation.cancel();
        super.onPause();
    }
    @Override protected void onStart() {
        super.onStart();
        setupTimer();
    }
    // After 30 seconds on the screen, subscribe to the film's visits group
    private void setupTimer() {
        // Runs for 30,000 ms with 1,000 ms ticks; the ticks do nothing, and only onFinish acts.
        mTimerSearchLocation = new CountDownTimer(30_000, 1_000) {
            @Override public void onTick(long millisUntilFinished) {

            }
            @Override public void onFinish() {
                // The group is named from the first film's title, passed through Util.getTitle;
                // the subscription callback ignores its result.
                VisitsSubscriptions visitsSubscriptions =
                        new VisitsSubscriptions(Util.getTitle(films.get(0).getTitle()));
                getNewSubscribeGroup().subscribeToAGroup(visitsSubscriptions, (b, s) -> {
                    return Unit.INSTANCE;
                });
            }
        }.start();
    }

    /**
     * A failed time request leaves mCurrentDate unchanged.
     */
    @Override public void onFailure(Call<TimeResponse> call, Throwable t) {

    }
}
