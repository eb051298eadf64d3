/*
 * Shows a film's schedule screen: a header with poster, title, duration and rating, a row of date
 * buttons, and a list of theaters with that day's sessions. When there are no sessions it shows a
 * panel for subscribing to notifications instead. In single-film mode (PARAM_FILM in the
 * arguments) there is one FilmByCity and only the subscribe panels; in list mode there is one
 * FilmByCity per cinema plus the theater list. Checking a date sets mDateSelected and rebuilds the
 * adapter through filterFilmsByTheater and filterByDate. A session tap may pass through suggestion
 * or midnight dialogs before onSessionSelected, which logs in silently or opens the login screen;
 * the result returns via the LoginHelper callbacks or onActivityResult and ends in goToNewPurchase
 * carrying mFilmSelected.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Attribute;
import com.brisalin.cinemarkecuador.domain.DateAvaliable;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.MemberActivate;
import com.brisalin.cinemarkecuador.domain.Session;
import com.brisalin.cinemarkecuador.domain.SubscribeMovie;
import com.brisalin.cinemarkecuador.domain.SubscribeMovieDao;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.domain.TheaterFav;
import com.brisalin.cinemarkecuador.domain.TheaterWithSessions;
import com.brisalin.cinemarkecuador.loyalty.UserLoyaltyVerifier;
import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.GenreSubscriptions;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.MovieSubscriptions;
import com.brisalin.cinemarkecuador.ui.SuggestionType;
import com.brisalin.cinemarkecuador.ui.adapters.TheatersSessionsAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.CheckerMail;
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.InfoDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.MidnightDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.ScheduleSuggestionDialog;
import com.brisalin.cinemarkecuador.ui.dialog.SeatDetailDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.SelectPurchaseOrReserveDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.WarningDialogFragment;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;
import com.brisalin.cinemarkecuador.ui.views.RadioButtonCMK;
import com.brisalin.cinemarkecuador.ui.views.SafeURLSpan;
import com.brisalin.cinemarkecuador.ui.views.SessionViewHolder;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.FilmsFormats;
import com.brisalin.cinemarkecuador.util.ImageFilmsUtil;
import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

/**
 * Implements the listener interfaces of the login helper, the suggestion, midnight,
 * purchase-choice and alert dialogs, the session view holder and the date buttons, so all of them
 * call back into this fragment.
 */
public class SchedulesFragment extends BaseFragment implements LoginHelper.DoLoginListener,
        ScheduleSuggestionDialog.onClickListener, MidnightDialogFragment.onContinue, CompoundButton.OnCheckedChangeListener
        , SessionViewHolder.onClickListener, SelectPurchaseOrReserveDialogFragment.BuyOrReserveListener
        , CinemarkAlertDialogFragment.CinemarkAlertDialogFragmentListener {

    /**
     * Passed as the screen name to createAnalyticsSessions when a session is tapped.
     */
    private static final java.lang.String TAG = "Cartelera";
    /**
     * The presence of this argument key selects single-film mode; onCreate, onViewCreated and both
     * analytics methods check containsKey on it.
     */
    public static final String PARAM_FILM = "param.film.selected";
    /**
     * Id given to showDialog for login-failure alerts; onNeutralClick dismisses the alert by tag
     * whatever its id.
     */
    public static final int DIALOG_UNAVAILABLE_MEMBER = 3;
    /**
     * Request code for the login screen opened by startLoginActivity, handled in onActivityResult.
     */
    public static final int REQUEST_LOGIN = 100;
    /**
     * Set to true in the login bundle when the login screen is opened from this purchase flow.
     */
    public static final String PARAM_START_ACTIVITY = "signup_from_purchase_flow";
    /**
     * Refreshed from shared preferences in every onResume; onSessionSelected uses it to choose
     * between a silent login and the login screen.
     */
    boolean isLogged = false;
    /**
     * Set in onSessionSelected: true only when the showtime passes isValidPerformanceVista and the
     * film is not in presale.
     */
    boolean acceptReserves = false;
    /**
     * Container for the sale-conditions notice, made visible by showLabelConditions.
     */
    @BindView(R.id.lbl_movie_conditions)
    LinearLayout mLblMovieConditions;

    /**
     * Clickable text inside mLblMovieConditions that holds the parsed conditions message and its
     * link.
     */
    @BindView(R.id.lbl_movie_conditions_clic)
    TextView lbl_movie_conditions_clic;


    /**
     * Filled by fillWeek with one weighted radio button per available date.
     */
    @BindView(R.id.rb_group_dates)
    RadioGroup mDatesGroup;

    @BindView(R.id.img_film)
    ImageView mImgFilm;
    @BindView(R.id.lab_film_title)
    TextView mFilmTitle;
    @BindView(R.id.lab_genre)
    TextView mFilmGenre;
    @BindView(R.id.lab_duration)
    TextView mFilmDuration;
    @BindView(R.id.film_ranking)
    TextView mFilmRanking;
    /**
     * Made visible by loadFilmDetail only for the ratings "18-A" and "15-A".
     */
    @BindView(R.id.lab_doc_required)
    TextView mLabDocRequired;

    /**
     * Shown by initViews in list mode when at least one date has sessions.
     */
    @BindView(R.id.panel_schedules)
    LinearLayout mPanelSchedules;

    /**
     * Shown when the film has no local subscription record; subscribeNotifications swaps it with
     * mPanelSubscribed.
     */
    @BindView(R.id.panel_noschedules)
    LinearLayout mPanelNoSchedules;
    /**
     * Shown when a SubscribeMovie row with the film's corporate id exists locally, or right after
     * a subscription is requested.
     */
    @BindView(R.id.panel_subscribed)
    LinearLayout mPanelSubscribed;

    @BindView(R.id.recycler_theaters)
    RecyclerView mRecyclerTheaters;

    /**
     * Hidden in onCreateView unless the film's opening date parses and lies in the future.
     */
    @BindView(R.id.lab_get_notifications)
    View buttonGetNotifications;

    /**
     * List-mode films, one entry per cinema; filterFilmsByTheater groups them by getCinemaId, and
     * element 0 supplies the header details.
     */
    private ArrayList<FilmByCity> mFilmList;

    /**
     * The single film, or the first list entry once onViewCreated or initViews runs; it also
     * carries the chosen session and theater into the purchase screen.
     */
    private FilmByCity mFilmSelected;
    /**
     * Theaters looked up by id in getTheaterName to name each list group.
     */
    private ArrayList<Theater> mTheaters;

    /**
     * Tag text of the checked date button with newlines turned into spaces; filterByDate and
     * hasFormats compare against it, and it stays empty until a date is checked.
     */
    private String mDateSelected = "";

    /**
     * Set by loadGenre and sent as the subscription group name and as a genre subscription.
     */
    private String mGenre = "";
    /**
     * Also stored in the arguments so it survives recreation; onCreate reads it back, falling back
     * to the field value.
     */
    private String mListCategory = "";

    /**
     * List-mode factory: stores films and theaters without PARAM_FILM, so onCreate takes the list
     * branch.
     */
    public static SchedulesFragment newInstance(ArrayList<FilmByCity> films, ArrayList<Theater> theaters, String cat) {
        Bundle args = new Bundle();
        SchedulesFragment fragment = new SchedulesFragment();
        fragment.mListCategory = cat;
        args.putString("param.list.category", cat);
        args.putParcelableArrayList("param.list.cities", theaters);
        args.putParcelableArrayList("param.list.film.selected", films);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Single-film factory: stores only the film and category, so onCreate takes the PARAM_FILM
     * branch.
     */
    public static SchedulesFragment newInstance(FilmByCity film, String cat) {
        Bundle args = new Bundle();
        SchedulesFragment fragment = new SchedulesFragment();
        args.putParcelable(PARAM_FILM, film);
        fragment.mListCategory = cat;
        args.putString("param.list.category", cat);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing until the views are bound (mFilmGenre non-null); the caller's bundle must hold
     * the genre under "param.list.film.genre".
     */
    public void loadGenre(Bundle args) {
        if (mFilmGenre != null) {
            mGenre = args.getString("param.list.film.genre");
            mFilmGenre.setText(mFilmGenre.getContext().getString(R.string.lab_genre, mGenre));
        }
    }

    /**
     * Uses mFilmSelected when set, otherwise the first list film, for both the trailer URL and the
     * analytics event.
     */
    @OnClick(R.id.container_trailer)
    void playTrailer() {
        trailerAnalytics();
        Bundle bundle = new Bundle();
        bundle.putString("com.android.cinemark.URL_VIDEO", (mFilmSelected != null) ? mFilmSelected.getTrailerUrl() : mFilmList.get(0).getTrailerUrl());
        IntentHelper.goToTrailerActivity(getActivity(), bundle);
    }

    /**
     * Runs checkMidNightSchedules once, before any date is computed, so that the adjusted
     * showtimes drive date buttons, filtering and session taps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListCategory = getArguments().getString("param.list.category", mListCategory);
        if (getArguments().containsKey(PARAM_FILM)) {
            mFilmSelected = getArguments().getParcelable(PARAM_FILM);
        } else {
            mFilmList = getArguments().getParcelableArrayList("param.list.film.selected");
            mTheaters = getArguments().getParcelableArrayList("param.list.cities");
            checkMidNightSchedules(mFilmList);
        }
    }

    /**
     * Changes the session objects held in the arguments list in place: each session that
     * DateUtils.isMidnight accepts is flagged, keeps its original showtime, and gets
     * DateUtils.changeMidnight's result as its new showtime.
     */
    private void checkMidNightSchedules(ArrayList<FilmByCity> movieCities) {
        for (FilmByCity films : movieCities) {
            for (Session session : films.getSessions()) {
                if (DateUtils.isMidnight(session.getShowtime())) {
                    session.setMidnight(true);
                    session.setShowTimeOriginal(session.getShowtime());
                    session.setShowtime(DateUtils.changeMidnight(session.getShowtime()));
                }
            }
        }
    }

    /**
     * Picks the film the same way trailerAnalytics does: the PARAM_FILM film, otherwise the first
     * list entry.
     */
    private void createAnalyticsSubscribe() {
        FilmByCity temp = (getArguments().containsKey(PARAM_FILM)) ? mFilmSelected : mFilmList.get(0);
        Bundle params = new Bundle();
        params.putString("Pelicula", temp.getCorporateFilmId());
        params.putString("Nombre_Pelicula", temp.getTitle());
        params.putString("Fecha", DateUtils.getCurrent());
        sendAnalytics(params, "Notificarme");
    }

    private void trailerAnalytics() {
        FilmByCity temp = (getArguments().containsKey(PARAM_FILM)) ? mFilmSelected : mFilmList.get(0);
        Bundle params = new Bundle();
        params.putString("Url_Trailer", temp.getTrailerUrl());
        params.putString("Pelicula", temp.getCorporateFilmId());
        sendAnalytics(params, "Trailer");
    }

    /**
     * The SubscribeMovie record is saved locally only on success, and onViewCreated later looks it
     * up by Tag_name (the corporate film id) to show the subscribed panel. Requires mFilmSelected,
     * which is set in both modes before this button can be reached from onViewCreated.
     */
    @OnClick(R.id.lab_get_notifications)
    void subscribeNotifications() {
        createAnalyticsSubscribe();
        // The panels switch before the server answers, and switch back if the call fails.
        mPanelNoSchedules.setVisibility(View.GONE);
        mPanelSubscribed.setVisibility(View.VISIBLE);
        showLoading(getString(R.string.lab_creating_not));
        SubscribeMovie subscribeMovie = new SubscribeMovie();
        subscribeMovie.setApp_identifier("YOUR_APP_IDENTIFIER");
        subscribeMovie.setGroup_name(mGenre);
        subscribeMovie.setTag_name(mFilmSelected.getCorporateFilmId());
        subscribeMovie.setToken(SharedPreferencesHelperAppSettings.loadString("com.android.android.gcmToken"));
        subscribeMovie.setStart_date(DateUtils.dateToSubscribe(mFilmSelected.getOpeningDate()));
        subscribeMovie.setInstallation_id(SharedPreferencesHelperAppSettings.loadString("com.android.android.installation"));
        List subscriptionsList = new ArrayList<>();
        // The movie subscription is always sent; the genre subscription is added only when mGenre
        // is non-null.
        subscriptionsList.add(new MovieSubscriptions(mFilmSelected));
        if (mGenre != null) {
            subscriptionsList.add(new GenreSubscriptions(mGenre));
        }

        // The callback is a Kotlin function type, hence the Unit.INSTANCE return. Panels are
        // restored only while the fragment is still attached, but the loading dialog is dismissed
        // in every case.
        getNewSubscribeGroup().subscribeToGroups(subscriptionsList, (success, message) -> {
            if (success) {
                CinemarkApplication.getInstance().getDaoSession().getSubscribeMovieDao().insertOrReplace(subscribeMovie);
            } else if (isAdded()) {
                mPanelSubscribed.setVisibility(View.GONE);
                mPanelNoSchedules.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), message != null ? message : getString(R.string.msg_connection_error), Toast.LENGTH_SHORT).show();
            }
            dismissLoading();
            return Unit.INSTANCE;
        });
    }


    /**
     * Chooses which panel is visible. In list mode with no dates at all, it falls back to the
     * single-film layout for the first list entry.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments().containsKey(PARAM_FILM)) {
            // A non-null unique() result from this one-row query means the film is already
            // subscribed.
            if (CinemarkApplication.getInstance().getDaoSession().getSubscribeMovieDao().queryBuilder()
                    .where(SubscribeMovieDao.Properties.Tag_name.eq(mFilmSelected.getCorporateFilmId())).limit(1).unique() != null) {
                mPanelSubscribed.setVisibility(View.VISIBLE);
            } else {
                mPanelNoSchedules.setVisibility(View.VISIBLE);
            }
            loadFilmDetail();
        } else {
            if (!getDatesAvaliable(mFilmList).isEmpty()) {
                initViews();
                fillWeek(mFilmList);
            } else {
                mFilmSelected = mFilmList.get(0);
                if (CinemarkApplication.getInstance().getDaoSession().getSubscribeMovieDao().queryBuilder()
                        .where(SubscribeMovieDao.Properties.Tag_name.eq(mFilmSelected.getCorporateFilmId())).limit(1).unique() != null) {
                    mPanelSubscribed.setVisibility(View.VISIBLE);
                } else {
                    mPanelNoSchedules.setVisibility(View.VISIBLE);
                }
                loadFilmDetail();
            }
        }
    }


    /**
     * The view tag was set by loadFilmDetail to the rating description, so the dialog shows that
     * text.
     */
    @OnClick(R.id.film_ranking)
    void onRankingClic(View view) {
        InfoDialogFragment fragment = InfoDialogFragment.newInstance(view.getTag().toString(), true);
        fragment.show(getFragmentManager(), "warning_fragment");
    }

    /**
     * Collects the distinct day strings from DateUtils.formatSchedules, sorts them chronologically
     * and wraps each, reformatted by DateUtils.newformat, in a DateAvaliable. For example, three
     * sessions across two days give two entries, the earlier day first; no sessions give an empty
     * list, which onViewCreated treats as the no-schedules case.
     */
    private ArrayList<DateAvaliable> getDatesAvaliable(final ArrayList<FilmByCity> dateSchedules) {
        ArrayList<String> dates = new ArrayList<>();
        for (FilmByCity film : dateSchedules) {
            for (Session session : film.getSessions()) {
                if (!dates.contains(DateUtils.formatSchedules(session.getShowtime()))) {
                    dates.add(DateUtils.formatSchedules(session.getShowtime()));
                }
            }
        }

        Collections.sort(dates, new Comparator<String>() {
            // A new formatter per call, so this comparator instance is not shared; strings that
            // fail to parse compare as equal.
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");

            @Override
            public int compare(String o1, String o2) {
                try {
                    return f.parse(o1).compareTo(f.parse(o2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });

        final ArrayList<DateAvaliable> datesAvaliables = new ArrayList<>();

        for (String d : dates) {
            datesAvaliables.add(new DateAvaliable(DateUtils.newformat(d)));
        }

        return datesAvaliables;
    }

    /**
     * Picasso skips both the memory and the network cache, so the poster is fetched again on every
     * load.
     */
    private void loadFilmDetail() {
        Picasso.get()
                .load(ImageFilmsUtil.Companion.buildURLImage(mFilmSelected.getGraphicUrl()))
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(mImgFilm);

        mFilmTitle.setText(Util.getTitle(mFilmSelected.getTitle()));
        mFilmDuration.setText(mFilmDuration.getContext().getString(R.string.lab_duration, mFilmSelected.getRunTime()));

        if (mFilmSelected.getRating().equals("18-A") || mFilmSelected.getRating().equals("15-A")) {
            mLabDocRequired.setVisibility(View.VISIBLE);
        }

        mFilmRanking.setBackgroundColor(Util.getRatingColor(mFilmSelected.getRating()));
        // Stores the description text for onRankingClic; the visible text is only the short rating
        // title.
        mFilmRanking.setTag(Util.getRatingDescription(mFilmSelected.getRating(), getContext()));
        mFilmRanking.setText(Util.getRatingTitle(mFilmSelected.getRating()));

    }

    /**
     * Turning off change animations makes item-change notifications redraw in place without the
     * default cross-fade.
     */
    private void initViews() {
        mPanelSchedules.setVisibility(View.VISIBLE);
        mFilmSelected = mFilmList.get(0);
        loadFilmDetail();
        RecyclerView.ItemAnimator animator = mRecyclerTheaters.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerTheaters.setLayoutManager(llm);
        showLabelConditions();
    }

    /**
     * Groups films by cinema id, orders the groups with favorite theaters first, then keeps only
     * groups with sessions on mDateSelected. For example, cinemas A (favorite), B and C, where C
     * has nothing that day, give [A, B]. Order within equal favorite status follows HashMap
     * iteration.
     */
    private List<TheaterWithSessions> filterFilmsByTheater(ArrayList<FilmByCity> filmList) {
        final List<TheaterWithSessions> theaters = new ArrayList<>();
        HashMap<String, ArrayList<FilmByCity>> mapCity = new HashMap<>();
        for (FilmByCity item : filmList) {
            if (!mapCity.containsKey(item.getCinemaId())) {
                ArrayList<FilmByCity> temp = new ArrayList<>();
                temp.add(item);
                mapCity.put(item.getCinemaId(), temp);
            } else {
                mapCity.get(item.getCinemaId()).add(item);
            }
        }

        ArrayList<TheaterFav> theaterFavs = new ArrayList<>();

        for (Map.Entry<String, ArrayList<FilmByCity>> entry : mapCity.entrySet()) {
            theaterFavs.add(new TheaterFav(Util.isFavTheater(entry.getKey()), entry.getKey()));
        }

        // Favorite theaters first
        Collections.sort(theaterFavs, new Comparator<TheaterFav>() {
            @Override
            public int compare(TheaterFav obj1, TheaterFav obj2) {
                // For obj1 not favorite and obj2 favorite, this gives 0 - ... wait, 1 - 0 = 1, so
                // obj2 sorts before obj1; two equal flags give 0.
                return (obj2.isFav() ? 1 : 0) - (obj1.isFav() ? 1 : 0);
            }
        });

        for (TheaterFav item : theaterFavs) {

            // getTheaterName returns an empty Theater for unknown ids, so the group name then
            // comes from that empty object.
            ArrayList<FilmByCity> filtered = filterByDate(mapCity.get(item.getId()), getTheaterName(item.getId()));
            if (!filtered.isEmpty()) {
                theaters.add(new TheaterWithSessions(getTheaterName(item.getId()).getName(), filtered));
            }
        }

        return theaters;
    }

    /**
     * Builds new FilmByCity objects holding only the theater, the title and the sessions that
     * match mDateSelected or satisfy DateUtils.isDateTomorrow; films with no matching session are
     * left out.
     */
    private ArrayList<FilmByCity> filterByDate(ArrayList<FilmByCity> filmList, com.brisalin.cinemarkecuador.domain.Theater theater) {
        ArrayList<FilmByCity> filterList = new ArrayList<>();
        for (FilmByCity filmCity : filmList) {
            FilmByCity temp = new FilmByCity();
            temp.setTheater(theater);
            temp.setTitle(filmCity.getTitle());
            ArrayList<Session> newSessionList = new ArrayList<>();

            for (Session session : filmCity.getSessions()) {
                if (DateUtils.getDateFormatForHome(session.getShowtime()).replace("\n", " ").equals(mDateSelected) ||
                        DateUtils.isDateTomorrow(session.getShowtime(), mDateSelected)) {
                    newSessionList.add(session);
                }

            }
            if (newSessionList.size() > 0) {
                temp.setSessions(newSessionList);
                filterList.add(temp);
            }
        }
        return filterList;
    }

    /**
     * Linear search by id; never returns null, because an unmatched id yields a new empty Theater.
     */
    private Theater getTheaterName(String id) {
        for (Theater theater : mTheaters) {
            if (theater.getId().equals(id)) {
                return theater;
            }
        }
        return new Theater();
    }

    /**
     * Only RESULT_OK results are acted on. A login that reports guest signup goes straight to
     * purchase without an account; a normal login, or a return from the update-data screen started
     * with 1001 in onLoginFailure, continues through showSelectionDialogFragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 333: {
                    UserLoyaltyVerifier.checkResult(requestCode, resultCode, this);
                    break;
                }
                case REQUEST_LOGIN: {
                    boolean isSignup = data.getExtras().getBoolean("com.cinemark.signup.as_guest");
                    if (isSignup) {
                        mFilmSelected.setHasAccount(false);
                        mFilmSelected.setPurchase(true);
                        goToNewPurchase();
                    } else {
                        showSelectionDialogFragment();
                    }
                    break;
                }
                case 1001: {
                    showSelectionDialogFragment();
                    break;
                }
            }
        }
    }


    /**
     * Requires a non-empty date list. Checking the first button fires onCheckedChanged, because
     * the listener is attached before the state changes from false to true, and that builds the
     * first theater list.
     */
    private void fillWeek(ArrayList<FilmByCity> filmList) {
        ArrayList<DateAvaliable> dates = getDatesAvaliable(filmList);
        dates.get(0).setSelected(true);
        for (DateAvaliable date : dates) {
            mDatesGroup.addView(createRadioButton(date));
        }
        ((RadioButtonCMK) mDatesGroup.getChildAt(0)).setChecked(true);
    }

    /**
     * An empty StateListDrawable hides the radio circle, and a zero width with weight 1 shares the
     * row equally. The tag holds the date string that onCheckedChanged reads back.
     */
    private RadioButtonCMK createRadioButton(DateAvaliable dateAvaliable) {
        RadioButtonCMK cmk = new RadioButtonCMK(getContext());
        cmk.setButtonDrawable(new StateListDrawable());
        cmk.setLayoutParams(new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1f));
        cmk.setText(DateUtils.getToday(dateAvaliable.getDate()));
        cmk.setTag(dateAvaliable.getDate());

        final float scale = getResources().getDisplayMetrics().density;
        // Converts 4dp to pixels with rounding; at density 2.0 this gives (int)(8 + 0.5) = 8.
        int dpAsPixels = (int) (4 * scale + 0.5f);

        cmk.setGravity(Gravity.CENTER);
        cmk.setChecked(false);
        cmk.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
        cmk.setBackground(getContext().getResources().getDrawable(R.drawable.selector_date));
        cmk.setTextColor(getContext().getResources().getColor(R.color.text_gray_register));
        // The button that DateUtils.getToday labels "Hoy" gets the medium text size; all others
        // get the small size.
        if (DateUtils.getToday(dateAvaliable.getDate()).equals("Hoy")) {
            cmk.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_size_medium));
        } else {
            cmk.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.size_small_text));
        }

        cmk.setOnCheckedChangeListener(this);

        return cmk;
    }

    /**
     * The notification button stays visible only when the opening date, in the format
     * yyyy-MM-dd'T'HH:mm:ss, is later than now. Any exception, including one caused by
     * mFilmSelected not being set yet, leaves proximo false and hides the button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_schedules, container, false);
        ButterKnife.bind(this, view);
        boolean proximo = false;

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date convertedCurrentDate = formatter.parse(mFilmSelected.getOpeningDate());
            Date currentDate = new Date();
            if (convertedCurrentDate.getTime() > currentDate.getTime()) {
                proximo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!proximo) {
            buttonGetNotifications.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Returns a new list that holds the same FilmByCity objects.
     */
    private ArrayList<FilmByCity> returnFilms(final ArrayList<FilmByCity> the) {
        ArrayList<FilmByCity> clone = new ArrayList<>(the);
        return clone;
    }

    /**
     * Only the newly checked button acts. Each check creates a new adapter from freshly filtered
     * data and expands group 0, which is a favorite theater when one exists.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            String selected = buttonView.getTag().toString();
            mDateSelected = selected.replace("\n", " ");
            ArrayList<FilmByCity> temp = returnFilms(mFilmList);
            List<TheaterWithSessions> theatersSession = filterFilmsByTheater(temp);
            TheatersSessionsAdapter adapter = new TheatersSessionsAdapter(theatersSession, this);
            mRecyclerTheaters.setAdapter(adapter);
            adapter.toggleGroup(0);
        }
    }

    /**
     * Clears the promo flag and goes directly to the buy path.
     */
    private void showSelectionDialogFragment() {
        SharedPreferencesHelper.saveBoolean("com.android.android.promo", false);
        onBuySelected();
    }


    /**
     * Reread on every resume so that a return from the login screen sees the new state.
     */
    @Override
    public void onResume() {
        super.onResume();
        isLogged = SharedPreferencesHelper.loadBoolean("com.android.android.isLogged");
    }

    /**
     * elapsedRealtime value in milliseconds of the last accepted session tap; it is not affected
     * by changes to the wall clock.
     */
    long lastClick = 0;


    /**
     * Invalid showtimes get a warning dialog. Otherwise, unless the suggestion preference is true,
     * nearby XD or DBOX sessions are offered first; midnight sessions are then confirmed through
     * MidnightDialogFragment, whose midnightContinue leads to onSessionSelected.
     */
    @Override
    public void onSessionClick(List<FilmByCity> films, Session session, Theater theater) {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClick < 1000) {
            return;
        }
        // Only accepted taps update the timestamp, so with taps at 5000, 5600 and 6200 ms the
        // first and the third get through.
        lastClick = SystemClock.elapsedRealtime();
        if (DateUtils.isValidPerformanceVista(session.getShowtime())) {
            createAnalyticsSessions(films.get(0), session, theater.getName(), mListCategory, TAG);
            if (!SharedPreferencesHelperAppSettings.loadBoolean("com.android.android.show.suggestion")) {
                ArrayList<Session> nextSessions = nextSessionesXd(films, session);
                if (nextSessions.isEmpty()) {
                    if (session.isMidnight()) {
                        DialogFragment dialogFragment = MidnightDialogFragment.newInstance(this, session, theater);
                        dialogFragment.show(getFragmentManager(), "warning_fragment");
                    } else {
                        onSessionSelected(session, theater);
                    }
                } else {
                    // When the user picks a session in this dialog, the two-argument
                    // onSessionClick receives it.
                    DialogFragment dialogFragment = ScheduleSuggestionDialog.newInstance(mListCategory, "schedules_suggestions", mAnalytics, getType(nextSessions), this, getContext(), mFilmSelected, nextSessions, session, theater);
                    showDialogOnTop(dialogFragment);
                }
            } else {
                if (session.isMidnight()) {
                    DialogFragment dialogFragment = MidnightDialogFragment.newInstance(this, session, theater);
                    dialogFragment.show(getFragmentManager(), "warning_fragment");
                } else {
                    onSessionSelected(session, theater);
                }
            }
        } else {
            WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.msg_reserve_no_avaliable), 0);
            showDialogOnTop(warningDialogFragment);
        }
    }

    @Override
    public void onShowSeatDetail(FilmsFormats.SeatsType type) {
        SeatDetailDialogFragment fragment = SeatDetailDialogFragment.Companion.newInstance(type.toString());
        showDialogOnTop(fragment);
    }

    /**
     * Records the session and theater on mFilmSelected before logging in, so the purchase bundle
     * built later carries them.
     */
    private void onSessionSelected(Session session, Theater theater) {
        mFilmSelected.setSessionSeleceted(session);
        mFilmSelected.setTheater(theater);
        if (DateUtils.isValidPerformanceVista(session.getShowtime())) {
            acceptReserves = true;
            if (mFilmSelected.getOpeningDate() != null && DateUtils.isPresale(mFilmSelected.getOpeningDate())) {
                acceptReserves = false;
            }
        }
        // processInvisibleLogin reports back through onLoginSuccess, onLoginFailure or
        // onActivateUser; the login screen reports back through onActivityResult with
        // REQUEST_LOGIN.
        if (isLogged)
            processInvisibleLogin();
        else
            startLoginActivity();
    }


    @Override
    public void onQuestionFormats(ArrayList<String> extraFormats) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("format_list", extraFormats);
        IntentHelper.goToFormats(getActivity(), bundle);
    }

    private void startLoginActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("com.cinemark.signup.method", getString(R.string.purchase_flow));
        bundle.putBoolean(PARAM_START_ACTIVITY, true);
        IntentHelper.goToNewLogin(getActivity(), bundle, REQUEST_LOGIN);
    }

    /**
     * Dismisses any loading dialog left from the silent login, then passes mFilmSelected with its
     * session, theater and account and purchase flags.
     */
    private void goToNewPurchase() {
        dismissLoading();
        Bundle bundle = new Bundle();
        bundle.putString("film_selected.cat", mListCategory);
        bundle.putParcelable("film_selected.cinemark", mFilmSelected);
        IntentHelper.goToNewPurchaseActivity(getActivity(), bundle);
    }


    private void processInvisibleLogin() {
        showLoading(getString(R.string.updating_user_loading_message));
        mLoginHelper.doLogin(this, null);
    }

    /**
     * Collects sessions on the selected day whose DateUtils.getMinutesXd result lies in (0,
     * timeFan]; with timeFan 30, results of 20 count, but 0 or 45 do not. The
     * "TimeMovieSuggestions" key must hold an integer for parseInt. The XD list wins, then DBOX,
     * then combined; if all are empty, the empty DBOX list is returned.
     */
    private ArrayList<Session> nextSessionesXd(List<FilmByCity> films, Session sessionSelected) {
        ArrayList<Session> xdSessions = new ArrayList<>();
        ArrayList<Session> dboxSessions = new ArrayList<>();
        ArrayList<Session> xdDboxSessions = new ArrayList<>();
        int timeFan = Integer.parseInt(Util.getKeyFromDatabase("TimeMovieSuggestions"));
        for (FilmByCity film : films) {
            for (Session session : film.getSessions()) {
                if (hasFormats(session, "XD")) {
                    int time = DateUtils.getMinutesXd(session.getShowtime(), sessionSelected.getShowtime());
                    if (time > 0 && time <= timeFan)
                        xdSessions.add(session);
                }

                if (hasFormats(session, "DBOX")) {
                    int time = DateUtils.getMinutesXd(session.getShowtime(), sessionSelected.getShowtime());
                    if (time > 0 && time <= timeFan)
                        dboxSessions.add(session);
                }
                if (hasFormats(session, "DBOX") && hasFormats(session, "XD")) {
                    int time = DateUtils.getMinutesXd(session.getShowtime(), sessionSelected.getShowtime());
                    if (time > 0 && time <= timeFan)
                        xdDboxSessions.add(session);
                }

            }
        }
        if (!xdSessions.isEmpty()) {
            return xdSessions;
        } else if (!dboxSessions.isEmpty()) {
            return dboxSessions;
        } else if (!xdDboxSessions.isEmpty()) {
            return xdDboxSessions;
        } else {
            return dboxSessions;
        }
    }

    /**
     * The first session carrying XD, DBOX or both decides the type; an empty list or no matching
     * format defaults to XD.
     */
    private SuggestionType getType(ArrayList<Session> nextSessions) {
        for (Session session : nextSessions) {
            if (hasFormats(session, "DBOX") && hasFormats(session, "XD")) {
                return SuggestionType.XDDBOX;
            } else if (hasFormats(session, "XD")) {
                return SuggestionType.XD;
            } else if (hasFormats(session, "DBOX")) {
                return SuggestionType.DBOX;
            }
        }
        return SuggestionType.XD;
    }

    /**
     * Only true for sessions on mDateSelected's day, with an exact, case-sensitive match on the
     * attribute short name.
     */
    private boolean hasFormats(Session session, String name) {
        if (DateUtils.getDateFormatForHome(session.getShowtime()).replace("\n", " ").equals(mDateSelected)) {
            for (Attribute format : session.getAttributes()) {
                if (format.getShortName().equals(name))
                    return true;
            }
        }
        return false;
    }

    /**
     * Purchase with an account; onReserveSelected differs only in setting purchase to false.
     */
    @Override
    public void onBuySelected() {
        mFilmSelected.setHasAccount(true);
        mFilmSelected.setPurchase(true);
        goToNewPurchase();
    }

    /**
     * commitAllowingStateLoss lets the alert be added even after the activity state was saved, at
     * the cost of losing it on restore.
     */
    private void showDialog(String text, String positive, int id) {
        CinemarkAlertDialogFragment alert = CinemarkAlertDialogFragment.newInstance(this, id, null, text,
                null, null, positive);
        getFragmentManager().beginTransaction().add(alert, "dialog_fragment_cinemark").commitAllowingStateLoss();
    }

    @Override
    public void onReserveSelected() {
        mFilmSelected.setHasAccount(true);
        mFilmSelected.setPurchase(false);
        goToNewPurchase();
    }

    @Override
    public void onPositiveClick(int id) {

    }

    @Override
    public void onNeutralClick(int id) {
        // Looks up the alert by the tag showDialog used.
        Fragment dialog = getFragmentManager().findFragmentByTag("dialog_fragment_cinemark");
        if (dialog != null) {
            ((DialogFragment) dialog).dismiss();
        }
    }

    @Override
    public void onNegativeClick(int id) {

    }

    @Override
    public void midnightContinue(FilmByCity filmByCity, Session session) {

    }

    @Override
    public void midnightContinue(Theater theater, Session session) {
        onSessionSelected(session, theater);
    }

    /**
     * This overload goes straight to onSessionSelected, skipping the tap debounce, the suggestion
     * check and the midnight check.
     */
    @Override
    public void onSessionClick(Session session, Theater theater) {
        onSessionSelected(session, theater);
    }

    /**
     * Dismisses the loading dialog that processInvisibleLogin showed.
     */
    @Override
    public void onLoginSuccess() {
        dismissLoading();
        showSelectionDialogFragment();
    }

    @Override
    public void onActivateUser(MemberActivate member) {
        dismissLoading();
        // requireNonNull throws if the fragment is no longer attached to an activity.
        CheckerMail.execute(Objects.requireNonNull(getActivity()), member);
    }

    /**
     * Each failure code gets its own response; the update-data case starts a screen whose 1001
     * result continues in onActivityResult. The surrounding catch swallows any exception, such as
     * getString failing while detached.
     */
    @Override
    public void onLoginFailure(int error) {
        try {
            dismissLoading();
            switch (error) {
                case LoginHelper.CODE_SERVICE_FAILURE: {
                    dismissLoading();
                    Toast.makeText(getActivity(), getString(R.string.msg_connection_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                case LoginHelper.CODE_USER_LOGIN_WRONG: {
                    Toast.makeText(getActivity(), getString(R.string.msg_unsuccessful_login), Toast.LENGTH_SHORT).show();
                    break;
                }
                case LoginHelper.CODE_USER_ERROR_GRAL: {
                    showDialog(getString(R.string.msg_invalid_member), this.getString(R.string.btn_close), DIALOG_UNAVAILABLE_MEMBER);
                    break;
                }
                case LoginHelper.CODE_USER_NO_ACTIVATED: {
                    showDialog(Util.getKeyFromDatabase("msgAccountInactiveLogin"), this.getString(R.string.btn_close), DIALOG_UNAVAILABLE_MEMBER);
                    break;
                }
                case LoginHelper.CODE_USER_TO_UPDATE: {
                    IntentHelper.goToUpdateData(getActivity(), 1001);
                    break;
                }
                case LoginHelper.CODE_USER_OPEN_LOGIN: {
                    // Leaves early when detached, since startLoginActivity needs an activity and
                    // resources.
                    if (getActivity() == null || !isAdded()) return;
                    startLoginActivity();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both the film and the bound view. When sale conditions are enabled, the container is
     * shown even if the stored message is empty, in which case the text is left unchanged. Tapping
     * the link opens the film's own condition message as plain text.
     */
    public void showLabelConditions() {
        if (mFilmSelected != null && mLblMovieConditions != null) {
            if (mFilmSelected.getSaleConditionEnable()) {
                String msg = Util.getKeyFromDatabase("restrictionsAndConditionsSaleMovie");
                if (!msg.isEmpty()) {
                    CharSequence spannable = SafeURLSpan.parseSafeHtml(msg, s -> {
                        InfoDialogFragment fragment = InfoDialogFragment.newInstance(Html.fromHtml(mFilmSelected.getSaleConditionMessage()).toString(), true);
                        fragment.show(getFragmentManager(), "warning_fragment");
                    });
                    lbl_movie_conditions_clic.setText(spannable);
                    lbl_movie_conditions_clic.setMovementMethod(LinkMovementMethod.getInstance());
                }
                mLblMovieConditions.setVisibility(View.VISIBLE);
            }
        }
    }
}
