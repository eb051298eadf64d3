/*
 * Shows the films and showtimes of one theater for a chosen day and sends a tapped showtime into
 * the login and purchase flow. Loading starts in onViewCreated: loadFilms fetches the city's
 * movies through CmkCore, and checkResponseMovies maps them and keeps this theater's films in
 * mFilms. It then shifts midnight showtimes, builds the list adapter, adds one date button per day
 * and passes the formats to the host activity. Checking a date stores it in mDateSelected and
 * regroups that day's sessions into the adapter. A session tap may open a suggestion or midnight
 * dialog, then onSession picks a silent login or the login screen, and the LoginHelper callbacks
 * or onActivityResult finish in goToNewPurchase with mFilmSelected. The host must be a
 * NewTheaterDetailActivity that implements MidnightDialogFragment.onProcessMovies.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Attribute;
import com.brisalin.cinemarkecuador.domain.DateAvaliable;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.FilmInTheater;
import com.brisalin.cinemarkecuador.domain.MemberActivate;
import com.brisalin.cinemarkecuador.domain.Session;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.domain.ValidateUser;
import com.brisalin.cinemarkecuador.loyalty.UserLoyaltyVerifier;
import com.brisalin.cinemarkecuador.mapper.CityMapper;
import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.ui.SuggestionType;
import com.brisalin.cinemarkecuador.ui.activities.NewTheaterDetailActivity;
import com.brisalin.cinemarkecuador.ui.adapters.FilmsInTheaterAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.CheckerMail;
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.MidnightDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.ScheduleSuggestionDialog;
import com.brisalin.cinemarkecuador.ui.dialog.SelectPurchaseOrReserveDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.WarningDialogFragment;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;
import com.brisalin.cinemarkecuador.ui.views.RadioButtonCMK;
import com.brisalin.cinemarkecuador.util.AESCrypt;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.domain.responses.movie.FilmByCityResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;

/**
 * Acts as the click listener of its own adapter and as the callback target of the login helper and
 * of every dialog it opens, so each user path returns to onSession, onBuySelected or
 * onReserveSelected.
 */
public class SchedulesTheaterFragment extends BaseFragment implements
        LoginHelper.DoLoginListener,
        MidnightDialogFragment.onContinue,
        ScheduleSuggestionDialog.onClickListener,
        CompoundButton.OnCheckedChangeListener,
        SelectPurchaseOrReserveDialogFragment.BuyOrReserveListener,

        CinemarkAlertDialogFragment.CinemarkAlertDialogFragmentListener,
        FilmsInTheaterAdapter.onClickListener {

    /**
     * Bundle key under which newInstance stores the Theater and onCreateView reads it back.
     */
    private static final String FILM_LIST = "com.cinemark.schedules.in.theater";

    /**
     * This theater's films with all their sessions; null until checkResponseMovies succeeds, and
     * onCheckedChanged regroups from it on every date change.
     */
    ArrayList<FilmByCity> mFilms;

    @BindView(R.id.rb_group_dates)
    RadioGroup mDatesGroup;

    @BindView(R.id.recycler_theaters)
    RecyclerView mRecyclerTheaters;

    /**
     * Read from the arguments in onCreateView; filmByTheater compares its id with each film's
     * cinema id.
     */
    private Theater mTheater;

    private FilmsInTheaterAdapter adapter;

    /**
     * Tag text of the checked date button with newlines turned into spaces; getFilmsGrouped and
     * hasFormats compare each showtime, formatted the same way, against it.
     */
    private String mDateSelected;

    /**
     * Film of the tapped session; onSession stores the chosen session in it, and goToNewPurchase
     * sends it as a parcelable.
     */
    private FilmByCity mFilmSelected;

    /**
     * Host activity cast in onAttach; told through moviesProcessed after each adapter update.
     */
    MidnightDialogFragment.onProcessMovies mListener;
    private static final String TAG = "Teatros";

    /**
     * Reloaded from shared preferences in every onResume, so a login made on another screen is
     * seen when this fragment returns.
     */
    boolean isLogged=false;
    boolean acceptReserves = false;

    /**
     * Elapsed-realtime milliseconds of the last accepted session tap; starting at 0 lets the first
     * tap through.
     */
    long lastClick = 0;

    /**
     * Keeps the theater in the fragment arguments, which Android restores when it recreates the
     * fragment, instead of in a constructor field.
     */
    public static SchedulesTheaterFragment newInstance(Theater theater) {
        SchedulesTheaterFragment fragment = new SchedulesTheaterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(FILM_LIST, theater);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Casting here makes a host without the onProcessMovies interface fail at attach time rather
     * than when the first list is shown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mListener = (MidnightDialogFragment.onProcessMovies) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }
    /**
     * Refreshes the login flag before any session tap can read it in onSession.
     */
    @Override
    public void onResume() {
        super.onResume();
        isLogged = SharedPreferencesHelper.loadBoolean("com.android.android.isLogged");
    }

    /**
     * getArguments is expected to hold the theater, which holds when the fragment was made through
     * newInstance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedules_in_theater, container, false);
        mTheater = getArguments().getParcelable(FILM_LIST);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Fetches only when the "shouldShowSaleMovies" key is missing or "true"; any other value
     * leaves the date row and list empty. Exceptions thrown while starting the request are printed
     * and not rethrown.
     */
    private void loadFilms ()
    {
        try {
            String shouldShowSaleMovies = Util.getKeyFromDatabase("shouldShowSaleMovies");
            if (shouldShowSaleMovies == null || shouldShowSaleMovies.equals("true")) {
                String userFavCinema = SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav");
                // The lambda returns Unit.INSTANCE because the callback is a Kotlin function type;
                // a null or empty response shows the general error dialog.
                CmkCore.getInstance().getCityServices().getMovies(Util.getTimeStampTheaterAndSessions(), userFavCinema, Util.getIsActiveSendConnectApiToken(), filmByCityResponse -> {
                    if (filmByCityResponse != null && !filmByCityResponse.getValue().isEmpty()) {
                        checkResponseMovies(filmByCityResponse);
                    } else {
                        showDialogOnTop(WarningDialogFragment.newInstance(getString(R.string.error_msg_general_error), 0));
                    }
                    return Unit.INSTANCE;
                });
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Both an empty mapping and a theater with no films show the same general error. The order of
     * the success steps matters: midnight showtimes are shifted before fillWeek derives the dates,
     * and initViews creates the adapter before fillWeek checks the first button, which fires
     * onCheckedChanged and fills the adapter.
     */
    private void checkResponseMovies(FilmByCityResponse filmByCityResponse) {
        CityMapper.mapperTheaterAndSessions(filmByCityResponse, filmByCities -> {
            if (filmByCities.isEmpty()) {
                showDialogOnTop(WarningDialogFragment.newInstance(getString(R.string.error_msg_general_error), 0));
            } else {
                mFilms = filmByTheater(filmByCities);
                if (mFilms == null) {
                    showDialogOnTop(WarningDialogFragment.newInstance(getString(R.string.error_msg_general_error), 0));
                } else if (mFilms.isEmpty()) {
                    showDialogOnTop(WarningDialogFragment.newInstance(getString(R.string.error_msg_general_error), 0));
                } else {
                    checkMidNightSchedules(mFilms);
                    initViews();
                    fillWeek(mFilms);
                    loadFormatActivity();
                }
            }
            return Unit.INSTANCE;
        });
    }
    /**
     * Collects the distinct attribute short names of every session of every film, in order of
     * first appearance; for sessions tagged [2D, XD] and [2D] the host receives [2D, XD]. The cast
     * requires the host to be NewTheaterDetailActivity.
     */
    private void loadFormatActivity() {
        ArrayList<String> formats =new ArrayList<>();
        for(FilmByCity filmByCity:mFilms) {
            for (Session session:filmByCity.getSessions()) {
                for (Attribute attribute:session.getAttributes()) {
                    if (!formats.contains(attribute.getShortName())) {
                        formats.add(attribute.getShortName());
                    }
                }
            }
        }

        ((NewTheaterDetailActivity)getActivity()).loadFormats(formats);
    }

    /**
     * Keeps the films whose cinema id equals the theater id and sets the theater on those same
     * objects, so later code can read getTheater() from a tapped film.
     */
    private ArrayList<FilmByCity> filmByTheater(ArrayList<FilmByCity> mFilmList) {
        ArrayList<FilmByCity> filmsSelected = new ArrayList<>();
        for (final FilmByCity filmByCity : mFilmList) {
            if (filmByCity.getCinemaId().equals(mTheater.getId())) {
                filmByCity.setTheater(mTheater);
                filmsSelected.add(filmByCity);
            }
        }
        return filmsSelected;
    }

    /**
     * The first (earliest) date is marked selected in the data and its button checked, which
     * triggers onCheckedChanged and shows that day. With no dates no button is added and the list
     * stays empty.
     */
    private void fillWeek(ArrayList<FilmByCity> filmByCities) {
        ArrayList<DateAvaliable> datesAvaliable = getDatesAvaliable(filmByCities);
        if (!datesAvaliable.isEmpty()) {
            datesAvaliable.get(0).setSelected(true);
            for (final DateAvaliable dateAvaliable : datesAvaliable) {
                mDatesGroup.addView(createRadioButton(dateAvaliable));
            }
            //Check the first radiobutton
            RadioButtonCMK radioButtonCMK = (RadioButtonCMK) mDatesGroup.getChildAt(0);
            radioButtonCMK.setChecked(true);
        }
    }

    /**
     * Builds one date button: the empty StateListDrawable hides the radio circle, width 0 with
     * weight 1 shares the row equally, and the tag keeps the raw date that onCheckedChanged reads
     * back.
     */
    private RadioButtonCMK createRadioButton(DateAvaliable dateAvaliable) {
        RadioButtonCMK button = new RadioButtonCMK(getContext());
        button.setButtonDrawable(new StateListDrawable());
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1);
        button.setLayoutParams(layoutParams);
        String date = DateUtils.getToday(dateAvaliable.getDate());
        button.setText(date);
        button.setTag(dateAvaliable.getDate());
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 4 dp to pixels, with the 0.5 rounding to the nearest pixel; at density 2.0 that
        // is 4*2+0.5 = 8.5, cast to 8 px.
        int pixels = (int) (4 * scale + 0.5f);
        button.setGravity(Gravity.CENTER);
        button.setChecked(false);
        button.setPadding(pixels, pixels, pixels, pixels);
        button.setBackground(getContext().getResources().getDrawable(R.drawable.selector_date));
        button.setTextColor(getContext().getResources().getColor(R.color.text_gray_register));
        // The button whose label is "Hoy" gets the larger medium text size; all others use the
        // small size.
        if (DateUtils.getToday(dateAvaliable.getDate()).equals("Hoy")) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_size_medium));
        } else {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.size_small_text));
        }
        button.setOnCheckedChangeListener(this);
        return button;
    }


    /**
     * Collects each distinct formatted showtime date across all films, then sorts them as real
     * dates, since plain string order would rank by day of month before month. A string that fails
     * to parse compares as equal to everything, so it keeps no defined place.
     */
    private ArrayList<DateAvaliable> getDatesAvaliable(ArrayList<FilmByCity> mFilmList) {
        ArrayList<String> dateList = new ArrayList<>();
        for (final FilmByCity filmByCity : mFilmList) {
            for (final Session session : filmByCity.getSessions()) {
                if (!dateList.contains(DateUtils.formatSchedules(session.getShowtime()))) {
                    dateList.add(DateUtils.formatSchedules(session.getShowtime()));
                }
            }
        }
        Collections.sort(dateList, new Comparator<String>() {
            // A SimpleDateFormat keeps internal state; this one is private to the comparator and
            // used only by this single sort call.
            SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");
            @Override
            public int compare(String o1, String o2) {
                try {
                    return output.parse(o1).compareTo(output.parse(o2));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                return 0;
            }
        });
        ArrayList<DateAvaliable> dates = new ArrayList<>();
        for (final String date : dateList) {
            // Each sorted date string is converted through DateUtils.newformat before it is
            // wrapped, so the button tags hold the converted form.
            dates.add(new DateAvaliable(DateUtils.newformat(date)));
        }
        return dates;
    }

    /**
     * Loading starts only after ButterKnife has bound the views, because the callbacks fill
     * mDatesGroup and mRecyclerTheaters.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFilms();

    }

    /**
     * Midnight showtimes keep their first value in showTimeOriginal and are rewritten by
     * DateUtils.changeMidnight; the change is made on the sessions in mFilms, so dates and
     * grouping both use the rewritten time.
     */
    private void checkMidNightSchedules(ArrayList<FilmByCity> mFilmList) {
        for (final FilmByCity filmsByCity : mFilmList) {
            for (final Session session : filmsByCity.getSessions()) {
                if (DateUtils.isMidnight(session.getShowtime())) {
                    session.setShowTimeOriginal(session.getShowtime());
                    session.setShowtime(DateUtils.changeMidnight(session.getShowtime()));
                }
            }
        }
    }

    /**
     * The adapter gets this fragment as its listener, so row taps arrive in
     * onSessionClick(Session, FilmByCity).
     */
    private void initViews() {
        adapter = new FilmsInTheaterAdapter(getContext(), this);
        final RecyclerView.LayoutManager mLayoutManagerRecentlySeen = new LinearLayoutManager(getContext());
        mRecyclerTheaters.setLayoutManager(mLayoutManagerRecentlySeen);
        mRecyclerTheaters.setAdapter(adapter);
    }

    /**
     * Orders the films, keeps for each only the sessions on mDateSelected, and puts them on a new
     * FilmByCity so the originals keep every day's sessions. Films with no session that day are
     * dropped, and the copies are grouped by corporate film id. Because HashMap order is
     * arbitrary, orderFilmsInTheater restores the order from orderFilmsByGroup before the adapter
     * is updated.
     */
    private void getFilmsGrouped(ArrayList<FilmByCity> mFilmsselected) {
        ArrayList<FilmByCity> mFilmsApplySorted = new ArrayList<>();
        mFilmsApplySorted.addAll(orderFilmsByGroup(mFilmsselected));
        final Map<String, ArrayList<FilmByCity>> hash = new HashMap<>();
        for (final FilmByCity filmByCity : mFilmsApplySorted) {
            ArrayList<Session> sessions = new ArrayList<>();
            for (final Session session : filmByCity.getSessions()) {
                if (DateUtils.getDateFormatForHome(session.getShowtime()).replace("\n", " ").equals(mDateSelected)) {
                    sessions.add(session);
                }
            }
            if (!sessions.isEmpty()) {
                // The copy carries only the fields set below; any other field of the source film
                // stays at its default on the copy.
                FilmByCity filmSelected = new FilmByCity();
                filmSelected.setRating(filmByCity.getRating());
                filmSelected.setCinemaId(filmByCity.getCinemaId());
                filmSelected.setCorporateFilmId(filmByCity.getCorporateFilmId());
                filmSelected.setFilmHOCode(filmByCity.getFilmHOCode());
                filmSelected.setTitle(filmByCity.getTitle());
                filmSelected.setTheater(filmByCity.getTheater());
                filmSelected.setSessions(sessions);
                filmSelected.setGraphicUrl(filmByCity.getGraphicUrl());
                if (!hash.containsKey(filmByCity.getCorporateFilmId())) {
                    hash.put(filmByCity.getCorporateFilmId(), new ArrayList<>());
                }
                hash.get(filmByCity.getCorporateFilmId()).add(filmSelected);
            }
        }
        ArrayList<FilmInTheater> nuevo = new ArrayList<FilmInTheater>();
        // Entries are removed as they are turned into FilmInTheater items; the map is local, so
        // this only empties it.
        for (Iterator<Map.Entry<String, ArrayList<FilmByCity>>> iterator = hash.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, ArrayList<FilmByCity>> entry = iterator.next();
            nuevo.add(new FilmInTheater(entry.getValue()));
            iterator.remove();
        }
        adapter.updateFilms(orderFilmsInTheater(nuevo,mFilmsApplySorted));
        // The host is notified after the adapter update, once per date change.
        mListener.moviesProcessed();
    }

    /**
     * Switching dates fires this twice, once for the unchecked button with false and once for the
     * checked one; only the checked button regroups.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            ArrayList<FilmByCity> data = returnFilms(mFilms);
            mDateSelected = compoundButton.getTag().toString().replace("\n", " ");
            getFilmsGrouped(data);
        }
    }

    /**
     * Shallow copy: a new list over the same FilmByCity objects.
     */
    private ArrayList<FilmByCity> returnFilms(final ArrayList<FilmByCity> mFilmsApplySorted) {
        return new ArrayList<>(mFilmsApplySorted);
    }

    /**
     * Taps within one second of the last accepted tap are dropped. A showtime that is no longer
     * valid shows the reserve warning; otherwise the film is remembered and analytics recorded.
     * Unless the "show.suggestion" setting is true, nearby XD or DBOX sessions of the same film
     * are offered first. With no suggestion, a midnight session asks for confirmation, and any
     * other goes straight to onSession.
     */
    @Override
    public void onSessionClick(final Session _session, final FilmByCity _filmByCitySession) {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClick < 1000){
            return;
        }
        lastClick = SystemClock.elapsedRealtime();
        if (DateUtils.isValidPerformanceVista(_session.getShowtime())) {
            mFilmSelected = _filmByCitySession;
            createAnalyticsSessions(_filmByCitySession,_session,_filmByCitySession.getTheater().getName(),null, TAG);
            if (!SharedPreferencesHelperAppSettings.loadBoolean("com.android.android.show.suggestion")) {
                // nextSessionesXd and getType make the same scan, so the offered sessions and the
                // reported SuggestionType agree.
                ArrayList<Session> sessionsNext = nextSessionesXd(_filmByCitySession, _session);
                if (sessionsNext.isEmpty()) {
                    if (_session.isMidnight()) {
                        MidnightDialogFragment midnightDialogFragment = MidnightDialogFragment.newInstance(this, _session, _filmByCitySession.getTheater());
                        midnightDialogFragment.show(getFragmentManager(), "warning_fragment");
                    } else {
                        onSession(_session);
                    }
                } else {
                    ScheduleSuggestionDialog scheduleSuggestionDialog = ScheduleSuggestionDialog.newInstance(null, TAG,
                            mAnalytics, getType(_filmByCitySession, _session), this,
                            getContext(), mFilmSelected, sessionsNext, _session, _filmByCitySession.getTheater());
                    scheduleSuggestionDialog.show(getFragmentManager(), "schedules_suggestions");
                }
            } else {
                if (_session.isMidnight()) {
                    MidnightDialogFragment midnightDialogFragment = MidnightDialogFragment.newInstance(this, _session, _filmByCitySession.getTheater());
                    midnightDialogFragment.show(getFragmentManager(), "warning_fragment");
                } else {
                    onSession(_session);
                }
            }
        } else {
            showDialogOnTop(WarningDialogFragment.newInstance(getString(R.string.msg_reserve_no_avaliable), 0));
        }
    }

    /**
     * Finds other sessions of the film on the selected day whose getMinutesXd value against the
     * tapped showtime is strictly between 0 and the "TimeMovieSuggestions" setting. With a limit
     * of 60, a value of 30 qualifies, while 0 or 60 does not. A missing or non-numeric setting
     * makes Integer.parseInt throw NumberFormatException. XD matches take precedence, then DBOX,
     * then sessions with both; with no match an empty list is returned.
     */
    private ArrayList<Session> nextSessionesXd(FilmByCity film, Session sessionSelected) {
        ArrayList<Session> sessions = new ArrayList<>();
        ArrayList<Session> sessionesDbox = new ArrayList<>();
        ArrayList<Session> sessionesDboxXd = new ArrayList<>();
        int timeSugestion = Integer.parseInt(Util.getKeyFromDatabase("TimeMovieSuggestions"));
        for (final Session session : film.getSessions()) {
            if (hasFormats(session, "XD")) {
                int minutes = DateUtils.getMinutesXd(session.getShowtime(), sessionSelected.getShowtime());
                // The id check keeps the tapped session itself out of its own suggestions.
                if (minutes > 0 && minutes < timeSugestion && !sessionSelected.getSessionId().equals(session.getSessionId())) {
                    sessions.add(session);
                }
            }
            if (hasFormats(session, "DBOX")){
                int minutesDbox = DateUtils.getMinutesXd(session.getShowtime(), sessionSelected.getShowtime());
                if (minutesDbox > 0 && minutesDbox < timeSugestion && !sessionSelected.getSessionId().equals(session.getSessionId())) {
                    sessionesDbox.add(session);
                }
            }
            if (hasFormats(session, "DBOX") &&
                    hasFormats(session, "XD")){
                int minutesDboxXd = DateUtils.getMinutesXd(session.getShowtime(), sessionSelected.getShowtime());
                if (minutesDboxXd > 0 && minutesDboxXd < timeSugestion && !sessionSelected.getSessionId().equals(session.getSessionId())) {
                    sessionesDboxXd.add(session);
                }
            }

        }
        if (!sessions.isEmpty()){
            return sessions;
        }
        if (!sessionesDbox.isEmpty()){
            return sessionesDbox;
        }
        if (!sessionesDboxXd.isEmpty()){
            return sessionesDboxXd;
        }
        return sessionesDbox;
    }

    /**
     * Repeats the scan of nextSessionesXd to label the suggestion dialog with XD, DBOX or XDDBOX
     * under the same precedence.
     */
    private SuggestionType getType(FilmByCity film, Session sessionSelected) {
        ArrayList<Session> sessions = new ArrayList<>();
        ArrayList<Session> sessionesDbox = new ArrayList<>();
        ArrayList<Session> sessionesDboxXd = new ArrayList<>();
        int timeSugestion = Integer.parseInt(Util.getKeyFromDatabase("TimeMovieSuggestions"));
        for (final Session session : film.getSessions()) {
            if (hasFormats(session, "XD")) {
                int minutes = DateUtils.getMinutesXd(session.getShowtime(), sessionSelected.getShowtime());
                // Same window as nextSessionesXd: open at both ends, tapped session excluded by id.
                if (minutes > 0 && minutes < timeSugestion && !sessionSelected.getSessionId().equals(session.getSessionId())) {
                    sessions.add(session);
                }
            }
            if (hasFormats(session, "DBOX")){
                int minutes = DateUtils.getMinutesXd(session.getShowtime(), sessionSelected.getShowtime());
                if (minutes > 0 && minutes < timeSugestion && !sessionSelected.getSessionId().equals(session.getSessionId())) {
                    sessionesDbox.add(session);
                }
            }
            if (hasFormats(session, "DBOX") &&
                    hasFormats(session, "XD")){
                int minutes = DateUtils.getMinutesXd(session.getShowtime(), sessionSelected.getShowtime());
                if (minutes > 0 && minutes < timeSugestion && !sessionSelected.getSessionId().equals(session.getSessionId())) {
                    sessionesDboxXd.add(session);
                }
            }

        }
        if (!sessions.isEmpty()){
            return SuggestionType.XD;
        }
        if (!sessionesDbox.isEmpty()){
            return SuggestionType.DBOX;
        }
        if (!sessionesDboxXd.isEmpty()){
            return SuggestionType.XDDBOX;
        }
        // XD is the fallback when nothing matched; onSessionClick calls getType only when the
        // suggestion list is not empty.
        return SuggestionType.XD;
    }

    /**
     * True only when the session falls on mDateSelected and has an attribute whose short name
     * matches exactly (case-sensitive); so mDateSelected must be set before suggestions are
     * computed.
     */
    private boolean hasFormats(Session session, String format) {
        if (DateUtils.getDateFormatForHome(session.getShowtime()).replace("\n", " ").equals(mDateSelected)) {
            for (final Attribute attribute : session.getAttributes()) {
                if (attribute.getShortName().equals(format)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the chosen session on mFilmSelected, which the purchase screen receives.
     * acceptReserves becomes true for a valid showtime unless the film's opening date is a presale
     * date. A logged-in user is logged in again silently; anyone else is sent to the login screen.
     */
    private void onSession (Session session) {
        mFilmSelected.setSessionSeleceted(session);
        if (DateUtils.isValidPerformanceVista(session.getShowtime())) {
            acceptReserves = true;
            if (mFilmSelected.getOpeningDate() != null && DateUtils.isPresale(mFilmSelected.getOpeningDate())){
            acceptReserves = false;
            }
        }
        if(isLogged){
            processInvisibleLogin();
        } else{
            startLoginActivity();
        }
    }

    private void startLoginActivity(){

        // Marks the login as coming from the purchase flow; request code 100 brings the result
        // back to onActivityResult.
        Bundle b = new Bundle();
        b.putString("com.cinemark.signup.method", getString(R.string.purchase_flow));
        b.putBoolean("signup_from_purchase_flow", true);
        IntentHelper.goToNewLogin(getActivity(), b, 100);

    }

    /**
     * Builds a ValidateUser from the stored username and the decrypted stored password; a
     * decryption error is printed and leaves the password null. The session id is a new GUID with
     * its hyphens removed.
     */
    private ValidateUser userLogin() {
        ValidateUser user = new ValidateUser();
        String username = SharedPreferencesHelper.loadString("com.android.android.username");
        String password = null;
        try {
            password = AESCrypt.decrypt(SharedPreferencesHelper.loadString("com.android.android.password"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        user.setMemberLogin(username);
        user.setMemberPassword(password);
        user.setReturnMember(true);
        user.setUserSessionId(Util.GUID().replace("-", ""));
        return user;
    }

    /**
     * Only RESULT_OK results are handled, and for code 100 the data intent is expected to be
     * non-null. A guest login buys without an account, while a member continues through
     * showSelectionDialogFragment. That step is posted to a Handler so it runs after this callback
     * returns, not inside it. Code 1001 returns from the data update screen, and code 333 goes to
     * the loyalty verifier.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == getActivity().RESULT_OK){
            switch (requestCode) {
                case 100:
                    Bundle extras = data.getExtras();
                    boolean bool = extras.getBoolean("com.cinemark.signup.as_guest");
                    if (bool){
                        mFilmSelected.setHasAccount(false);
                        mFilmSelected.setPurchase(true);
                        goToNewPurchase();
                    }else {
                        Handler handler = new Handler();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showSelectionDialogFragment();
                            }
                        });
                    }

                    break;
                case 1001:
                    showSelectionDialogFragment();
                    break;
                case 333:
                    UserLoyaltyVerifier.checkResult(requestCode, resultCode, this);
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Clears the stored promo flag, then continues as a purchase with an account through
     * onBuySelected.
     */
    private void showSelectionDialogFragment() {
        SharedPreferencesHelper.saveBoolean("com.android.android.promo",false);
        onBuySelected();
    }

    /**
     * Shows a loading message that each of onLoginSuccess, onActivateUser and onLoginFailure
     * dismisses; mLoginHelper is inherited from BaseFragment.
     */
    private void processInvisibleLogin() {
        showLoading(getString(R.string.updating_user_loading_message));
        mLoginHelper.doLogin(this, null);
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the fragment's state is saved;
     * the tag is what onNeutralClick uses to find and dismiss it.
     */
    private void showDialog(String msg, String button, int idDialog) {
        DialogFragment dialogFragment = CinemarkAlertDialogFragment.newInstance(this, idDialog, null, msg, null, null, button);
        getFragmentManager().beginTransaction().add(dialogFragment, "dialog_fragment_cinemark").commitAllowingStateLoss();
    }

    @Override
    public void onNeutralClick(int idDialog) {
        // Dismisses the alert by its tag; if it is already gone, nothing happens.
        final Fragment fragment = getFragmentManager().findFragmentByTag("dialog_fragment_cinemark");
        if (fragment != null) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    @Override
    public void onNegativeClick(int idDialog) {

    }


    @Override
    public void onPositiveClick(int idDialog) {

    }

    /**
     * Member purchase: account and purchase flags both true before the purchase screen opens.
     */
    @Override
    public void onBuySelected() {
        mFilmSelected.setHasAccount(true);
        mFilmSelected.setPurchase(true);
        goToNewPurchase();
    }
    /**
     * Opens the purchase screen with the category "Teatros" and mFilmSelected, which must already
     * carry the session set in onSession.
     */
    private  void goToNewPurchase (){
        Bundle bundle = new Bundle();
        bundle.putString("film_selected.cat", "Teatros");
        bundle.putParcelable("film_selected.cinemark", mFilmSelected);
        IntentHelper.goToNewPurchaseActivity(getActivity(),bundle);
    }

    /**
     * Member reservation: same as onBuySelected but with the purchase flag false.
     */
    @Override
    public void onReserveSelected() {
        mFilmSelected.setHasAccount(true);
        mFilmSelected.setPurchase(false);
        goToNewPurchase();
    }

    /**
     * A session picked in the suggestion dialog goes straight to onSession, without the midnight
     * confirmation of a direct tap.
     */
    @Override
    public void onSessionClick(final Session session, final Theater theater) {
        onSession(session);
    }

    /**
     * Confirmed midnight session; continues the same way as a regular session.
     */
    @Override
    public void midnightContinue(FilmByCity filmByCitySession, Session session) {
        onSession(session);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void midnightContinue(Theater theater, Session session) {
        onSession(session);
    }

    /**
     * After a silent login the flow continues as a member purchase.
     */
    @Override
    public void onLoginSuccess() {
        dismissLoading();
        showSelectionDialogFragment();
    }

    @Override
    public void onActivateUser(MemberActivate memberActivate) {
        dismissLoading();
        if(getActivity() != null){
            CheckerMail.execute(getActivity(), memberActivate);
        }
    }

    /**
     * Maps each LoginHelper error to a toast, an alert (dialog id 3), the login screen or the
     * update data screen (request 1001, handled in onActivityResult). Error codes not listed only
     * dismiss the loading message.
     */
    @Override
    public void onLoginFailure(int errorCode) {
        dismissLoading();
        switch (errorCode) {
            case LoginHelper.CODE_SERVICE_FAILURE:
                dismissLoading();
                Toast.makeText(getActivity(), getString(R.string.msg_connection_error), Toast.LENGTH_SHORT).show();
                break;
            case LoginHelper.CODE_USER_NO_ACTIVATED:
                showDialog(Util.getKeyFromDatabase("msgAccountInactiveLogin"), getString(R.string.btn_close), 3);
                break;
            case LoginHelper.CODE_USER_OPEN_LOGIN:
                // The login screen is opened only while the fragment is still attached.
                if ( getActivity() != null && isAdded()) {
                    startLoginActivity();
                }
                break;
            case LoginHelper.CODE_USER_TO_UPDATE:
                IntentHelper.goToUpdateData(getActivity(), 1001);
                break;
            case LoginHelper.CODE_USER_LOGIN_WRONG:
                Toast.makeText(getActivity(), getString(R.string.msg_unsuccessful_login), Toast.LENGTH_SHORT).show();
                break;
            case LoginHelper.CODE_USER_ERROR_GRAL:
                showDialog(getString(R.string.msg_invalid_member), getString(R.string.btn_close), 3);
                break;
        }
    }

    /**
     * Splits films into three buckets in this order: presale by opening date, released within the
     * last seven days, and everything else, including films without an opening date. Entries with
     * the same corporate id are grouped first, so they stay together within a bucket. The order
     * between films follows HashMap iteration. Any exception returns the input list unchanged.
     */
    private ArrayList<FilmByCity> orderFilmsByGroup(ArrayList<FilmByCity> mFilms) {
        try {
            ArrayList<FilmByCity> mFilmsApplySorted = new ArrayList<>();
            ArrayList<FilmByCity> mPreSales = new ArrayList<>();
            ArrayList<FilmByCity> mIsNow = new ArrayList<>();
            ArrayList<FilmByCity> mOthers = new ArrayList<>();
            final Map<String, ArrayList<FilmByCity>> hash = new HashMap<>();
            final Map<String, Integer> hashOrder = new HashMap<>();
            for (final FilmByCity filmByCity : mFilms) {
                if (!hash.containsKey(filmByCity.getCorporateFilmId())) {
                    ArrayList<FilmByCity> sessions = new ArrayList<>();
                    sessions.add(filmByCity);
                    hash.put(filmByCity.getCorporateFilmId(), sessions);
                } else {
                    hash.get(filmByCity.getCorporateFilmId()).add(filmByCity);
                }
            }
            int cont = 0;
            for (int i = 0; i < mFilms.size(); i++) {
                FilmByCity filmByCity = mFilms.get(i);
                if (!hashOrder.containsKey(filmByCity.getCorporateFilmId())) {
                    hashOrder.put(filmByCity.getCorporateFilmId(), cont);
                    cont++;
                }
            }
            for (Iterator<Map.Entry<String, ArrayList<FilmByCity>>> iterator = hash.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, ArrayList<FilmByCity>> entry = iterator.next();
                for (FilmByCity FilmByCity : entry.getValue()) {
                    if (FilmByCity.getOpeningDate() != null) {
                        if (!DateUtils.isPresale(FilmByCity.getOpeningDate())) {
                            if (isRelease(FilmByCity)) {
                                mIsNow.add(FilmByCity);
                            } else {
                                mOthers.add(FilmByCity);
                            }
                        } else {
                            mPreSales.add(FilmByCity);
                        }
                    } else {
                        mOthers.add(FilmByCity);
                    }
                }
            }
            if (!mPreSales.isEmpty()){
                mFilmsApplySorted.addAll(mPreSales);
            }
            if (!mIsNow.isEmpty()){
                mFilmsApplySorted.addAll(mIsNow);

            }
            if (!mOthers.isEmpty()){
                mFilmsApplySorted.addAll(mOthers);
            }
            return mFilmsApplySorted;
        }catch (Exception e){
            return mFilms;
        }
    }

    /**
     * True only when the current date is strictly after the opening date and strictly before
     * opening plus seven days; with opening on day 10, day 12 gives true and day 17 or later gives
     * false. "Now" comes from the host activity through createDate.
     */
    private boolean isRelease(FilmByCity filmByCity) {
        boolean isRelease = false;
        Date dateRelease = null;
        if (filmByCity.getOpeningDate() != null) {
            dateRelease = DateUtils.getDateFromStringVista(filmByCity.getOpeningDate());
            Date currentDate = createDate(null, null);
            Date releaseMax = createDate(dateRelease, "7");
            if (currentDate.after(dateRelease) && currentDate.before(releaseMax)) {
                isRelease = true;
            }
        }
        return isRelease;
    }

    /**
     * Starts from the given date, or else from the host activity's current date (the device clock
     * if there is no activity), then adds the day count parsed from the string. A non-null host of
     * another class makes the cast throw ClassCastException.
     */
    private Date createDate(Date date, String days) {
        NewTheaterDetailActivity newPurchaseActivity=(NewTheaterDetailActivity) getActivity();
        Date currentDate=newPurchaseActivity!=null?newPurchaseActivity.getmCurrentDate():new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date != null ? date : currentDate);
        if (days != null)
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(days));
        return c.getTime();
    }

    /**
     * Rebuilds the group list in the order of the ordered films: for each film, the group whose
     * first entry has the same corporate id is appended once. For ordered films [A, A, B] and
     * groups in map order [B, A], the result is [A, B]. Any exception returns the groups in their
     * incoming map order.
     */
    private ArrayList<FilmInTheater> orderFilmsInTheater(ArrayList<FilmInTheater> mFilms, final ArrayList<FilmByCity> mFilmsOrdenated) {
        ArrayList<FilmInTheater> films = new ArrayList<>();
        try {
            for (final FilmByCity filmByCity : mFilmsOrdenated) {
                for (final FilmInTheater filmInTheater : mFilms) {
                    if (filmInTheater.getmFilms().get(0).getCorporateFilmId().equals(filmByCity.getCorporateFilmId())) {
                        if (!films.contains(filmInTheater)) {
                            films.add(filmInTheater);
                        }
                    }
                }
            }
            return films;
        } catch (Exception e) {
            films.clear();
            films.addAll(mFilms);
        }
        return films;
    }

}
