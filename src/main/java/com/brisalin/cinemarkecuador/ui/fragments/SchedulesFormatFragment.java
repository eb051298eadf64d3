/*
 * Lists the showtimes of one format across theaters, or shows an HTML FAQ when the format is FPC.
 * For other formats onViewCreated loads the films, keeps only sessions whose attributes match the
 * format, attaches Theater objects, and builds one radio button per show date. Checking a date
 * sets mDateSelected and rebuilds the adapter with one group per theater, favourites first and FPC
 * films first inside each theater. Tapping a session goes through a one-second tap guard, a
 * validity check, optional XD/DBOX suggestions and a midnight warning, then onSession. onSession
 * either runs a silent login or opens the login screen, and the buy or reserve path then launches
 * the purchase screen with mFilmSelected, which must be set before any of these callbacks fire.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Attribute;
import com.brisalin.cinemarkecuador.domain.DateAvaliable;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.FormatWithSessions;
import com.brisalin.cinemarkecuador.domain.MemberActivate;
import com.brisalin.cinemarkecuador.domain.Session;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.domain.TheaterFav;
import com.brisalin.cinemarkecuador.domain.ValidateUser;
import com.brisalin.cinemarkecuador.loyalty.UserLoyaltyVerifier;
import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.ui.SuggestionType;
import com.brisalin.cinemarkecuador.ui.adapters.FilmsInTheaterAdapter;
import com.brisalin.cinemarkecuador.ui.adapters.FormatsSessionsAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.CheckerMail;
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.MidnightDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.ScheduleSuggestionDialog;
import com.brisalin.cinemarkecuador.ui.dialog.SelectPurchaseOrReserveDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.WarningDialogFragment;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;
import com.brisalin.cinemarkecuador.ui.views.RadioButtonCMK;
import com.brisalin.cinemarkecuador.ui.views.SessionViewHolderFormats;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.AESCrypt;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchedulesFormatFragment extends BaseFragment implements
		LoginHelper.DoLoginListener,
		MidnightDialogFragment.onContinue,
		ScheduleSuggestionDialog.onClickListener,
		CompoundButton.OnCheckedChangeListener,
		SessionViewHolderFormats.onClickListener,
		SelectPurchaseOrReserveDialogFragment.BuyOrReserveListener,
		CinemarkAlertDialogFragment.CinemarkAlertDialogFragmentListener, FilmsInTheaterAdapter.onClickListener{
	/**
	 * Label passed as the analytics category to createAnalyticsSessions and
	 * ScheduleSuggestionDialog.
	 */
	private static final String TAG = "Formatos";
	/**
	 * Key for the format string in the arguments written by newInstance.
	 */
	private static final String FORMAT_SELECTED = "Format_Selected";
	private static final String FILMS = "films";
	private static final String THEATERS = "theaters";
	/**
	 * Holds one RadioButtonCMK per available show date, added by fillWeek.
	 */
	@BindView(R.id.rb_group_dates)
	RadioGroup mDatesGroup;
	@BindView(R.id.recycler_theaters)
	RecyclerView mRecyclerTheaters;
	/**
	 * Receives the FPC FAQ HTML. It and its scroll view are shown only when the selected format is
	 * FPC.
	 */
	@BindView(R.id.lab_fpc_questions)
	TextView mLabFPC;
	@BindView(R.id.scroll_fpc_questions)
	ScrollView mScrollFPC;
	/**
	 * Films left after filterByFormat, with each film's session list already narrowed to the
	 * selected format. Every date change rebuilds the list from this.
	 */
	ArrayList<FilmByCity> mFilms = new ArrayList<>();
	/**
	 * Matched as a substring of upper-cased attribute short names in filterByFormat, so it is
	 * expected in upper case.
	 */
	private String formatSelected;
	/**
	 * Tag of the checked date button with newlines replaced by spaces. It must equal
	 * DateUtils.getDateFormatForHome output (also de-newlined) for getFilms and hasFormats to
	 * match a session.
	 */
	private String mDateSelected;
	/**
	 * Film of the last accepted session tap. It stays null until one happens, yet onBuySelected,
	 * onReserveSelected, onActivityResult and goToNewPurchase all dereference it.
	 */
	private FilmByCity mFilmSelected;
	/**
	 * Refreshed from preferences in onResume. onSession uses it to choose between a silent login
	 * and the login screen.
	 */
	boolean isLogged = false;
	boolean acceptReserves = false;
	/**
	 * Lookup table from cinema id to Theater, filled from the arguments or from saved state.
	 */
	private ArrayList<Theater> theaters = new ArrayList<>();
	
	/**
	 * Both values go into the arguments bundle, which onCreateView reads back on every view
	 * creation.
	 */
	public static SchedulesFormatFragment newInstance(String formatSelected, ArrayList<Theater> theaters) {
		SchedulesFormatFragment fragment = new SchedulesFormatFragment();
		Bundle args = new Bundle();
		args.putString(FORMAT_SELECTED, formatSelected);
		args.putParcelableArrayList(THEATERS, theaters);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the theaters after recreation. onCreateView runs later and replaces them again
		// whenever arguments exist.
		if (savedInstanceState != null) { // is restarting
			formatSelected = savedInstanceState.getString(FORMAT_SELECTED);
			theaters = savedInstanceState.getParcelableArrayList(THEATERS);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList(THEATERS, theaters);
	}
	
	/**
	 * Attaches a Theater to every film so that later calls to getTheater().getName() in session
	 * taps have an object to read.
	 */
	private void setTheaterToFilm() {
		for (FilmByCity filmByCity : mFilms) {
			filmByCity.setTheater(getTheater(filmByCity.getCinemaId()));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so returning from the login or update screens picks up the new
		// login state.
		isLogged = SharedPreferencesHelper.loadBoolean("com.android.android.isLogged");
	}
	
	/**
	 * Falls back to the raw cinema id as the group label when no theater has that id.
	 */
	private String getTheaterName(String cinemaId) {
		for (Theater t : theaters) {
			if (t.getId().equals(cinemaId)) {
				return t.getName();
			}
		}
		return cinemaId;
	}
	
	private Theater getTheater(String cinemaId) {
		for (Theater t : theaters) {
			if (t.getId().equals(cinemaId)) {
				return t;
			}
		}
		// Returns an empty Theater instead of null, so callers can still call its getters.
		return new Theater();
	}
	
	/**
	 * Builds a new adapter on each date change and toggles group 0. Because getFilms sorts
	 * favourites first, that group is a favourite theater whenever one has sessions on the date.
	 */
	private void newInit(ArrayList<FilmByCity> mFilmsOriginal) {
		
		FormatsSessionsAdapter adapter = new FormatsSessionsAdapter(getFilms(mFilmsOriginal), this);
		mRecyclerTheaters.setAdapter(adapter);
		adapter.toggleGroup(0);
	}
	
	/**
	 * Example: with the date Tuesday selected, film A at cinema 1 (sessions Monday and Tuesday)
	 * keeps only its Tuesday session. Film B at cinema 2 (Monday only) is dropped, so cinema 2
	 * gets no group. The survivors are grouped per cinema and sorted favourites first, and each
	 * group's films are regrouped and FPC-ordered.
	 */
	private List<FormatWithSessions> getFilms(ArrayList<FilmByCity> mFilms) {
		// Shallow copy. The FilmByCity copies made below get new session lists, but the Session
		// objects are shared with mFilms.
		ArrayList<FilmByCity> cpy = new ArrayList<>(mFilms);
		List<FormatWithSessions> formatWithSessions = new ArrayList<>();
		HashMap<String, ArrayList<FilmByCity>> theaterFilms = new HashMap<>();
		for (FilmByCity f : cpy) {
			ArrayList<Session> sessions = new ArrayList<>();
			for (Session s : f.getSessions()) {
				String s1 = DateUtils.getDateFormatForHome(s.getShowtime()).replace("\n", " ");
				if (s1.equals(mDateSelected)) {
					sessions.add(s);
				}
			}
			// Films with no session on the selected date are skipped, so theaters left with
			// nothing never become groups.
			if (!sessions.isEmpty()) {
				FilmByCity film = new FilmByCity();
				film.setCorporateFilmId(f.getCorporateFilmId());
				film.setFilmHOCode(f.getFilmHOCode());
				film.setTitle(f.getTitle());
				film.setTheater(f.getTheater());
				film.setSessions(sessions);
				film.setGraphicUrl(f.getGraphicUrl());
				film.setCinemaId(f.getCinemaId());
				film.setRating(f.getRating());
				if(theaterFilms.containsKey(f.getCinemaId())){
					theaterFilms.get(f.getCinemaId()).add(film);
				} else {
					theaterFilms.put(f.getCinemaId(), new ArrayList<>());
					theaterFilms.get(f.getCinemaId()).add(film);
				}
			}
		}
		// The HashMap gives no fixed theater order. The stable sort below only moves favourites
		// ahead, keeping map order within favourites and within the rest.
		ArrayList<TheaterFav> favs = new ArrayList<>();
		for (Map.Entry<String, ArrayList<FilmByCity>> film : theaterFilms.entrySet()){
			favs.add(new TheaterFav(Util.isFavTheater(film.getKey()), film.getKey()));
			
		}
		// favourite theaters first
		Collections.sort(favs, new Comparator<TheaterFav>() {
			@Override
			public int compare(TheaterFav o1, TheaterFav o2) {
				// Example: o1 not a favourite and o2 a favourite gives 1 - 0 = 1, so o1 sorts
				// after o2.
				return (o2.isFav()? 1:0) -(o1.isFav()? 1 : 0);
			}
		});
		// Comma-free or not, this config value is passed as-is to Util.hasFPCSessions. An empty
		// value leaves each theater's films in grouped order.
		String FPCformats = Util.getKeyFromDatabase("FPC_format");
		for(TheaterFav d: favs){
			ArrayList<FilmByCity> filmByCities = theaterFilms.get(d.getId());
			// Every key in theaterFilms was created together with a first film, so this list is
			// never empty here.
			if(!filmByCities.isEmpty()){
				ArrayList<FilmByCity> filmsByCityOrderedFPC = getFilmsByCityOrderedFPC(getFilmsGroupBy(filmByCities), FPCformats);
				formatWithSessions.add(new FormatWithSessions(getTheaterName(d.getId()), filmsByCityOrderedFPC));
			}
		}
		
		
		return formatWithSessions;
	}
	
	/**
	 * Buckets films by corporate film id and flattens the buckets again. Films with the same id
	 * end up adjacent, but bucket order follows HashMap iteration. Each film is copied with its
	 * title run through Util.getTitle.
	 */
	private ArrayList<FilmByCity> getFilmsGroupBy(ArrayList<FilmByCity> mFilms) {
		ArrayList<FilmByCity> newFilms = new ArrayList<>();
		HashMap<String, ArrayList<FilmByCity>> filmHashMap = new HashMap<>();
		for(FilmByCity f :mFilms){
			if(!filmHashMap.containsKey(f.getCorporateFilmId())){
				filmHashMap.put(f.getCorporateFilmId(), new ArrayList<FilmByCity>());
			}
			filmHashMap.get(f.getCorporateFilmId()).add(f);
		}
		for(Map.Entry<String, ArrayList<FilmByCity>> d : filmHashMap.entrySet()){
			for(FilmByCity f : d.getValue()){
				FilmByCity film = new FilmByCity();
				ArrayList<Session> sessions = new ArrayList<>();
				for(Session s : f.getSessions()){
					// Overwrites each session's corporate film id with the film's unformatted
					// title. These Session objects are the same ones held in mFilms, so the change
					// is visible there too.
					s.setCorporateFilmId(f.getTitle());
					
				}
				// The copy gets a new list holding the same Session objects.
				sessions.addAll(f.getSessions());
				film.setTheater(f.getTheater());
				film.setRating(f.getRating());
				film.setCinemaId(f.getCinemaId());
				film.setFilmHOCode(f.getFilmHOCode());
				film.setCorporateFilmId(f.getCorporateFilmId());
				film.setTitle(Util.getTitle(f.getTitle()));
				film.setSessions(sessions);
				film.setGraphicUrl(f.getGraphicUrl());
				newFilms.add(film);
			}
		}
		return newFilms;
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are reread on every view creation, after onCreate has already restored saved
		// state.
		if (getArguments() != null) {
			formatSelected = getArguments().getString(FORMAT_SELECTED);
			theaters = getArguments().getParcelableArrayList(THEATERS);
		}
		View view = inflater.inflate(R.layout.fragment_schedules_in_theater, container, false);
		// Must run before any @BindView field is used, including in onViewCreated.
		ButterKnife.bind(this, view);
		return view;
	}
	
	/**
	 * Expects at least one session in films. With none, days.get(0) throws
	 * IndexOutOfBoundsException.
	 */
	private void fillWeek(ArrayList<FilmByCity> films) {
		ArrayList<DateAvaliable> days = getDatesAvaliable(films);
		days.get(0).setSelected(true);
		for (DateAvaliable dateAvaliable : days) {
			mDatesGroup.addView(createRadioButton(dateAvaliable));
		}
		RadioButtonCMK radioButton = (RadioButtonCMK) mDatesGroup.getChildAt(0);
		// Checking the first button fires onCheckedChanged, which sets mDateSelected and builds
		// the initial list. The list is first shown through this call.
		radioButton.setChecked(true);
	}
	
	/**
	 * Width 0 with weight 1 and height -1 (MATCH_PARENT) shares the row equally between the date
	 * buttons. The tag carries the date string that onCheckedChanged reads back.
	 */
	private RadioButtonCMK createRadioButton(DateAvaliable dateAvaliable) {
		RadioButtonCMK radioButton = new RadioButtonCMK(getContext());
		// An empty StateListDrawable removes the standard radio circle, leaving only the selector
		// background.
		radioButton.setButtonDrawable(new StateListDrawable());
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, -1, 1f);
		radioButton.setLayoutParams(params);
		radioButton.setText(DateUtils.getToday(dateAvaliable.getDate()));
		radioButton.setTag(dateAvaliable.getDate());
		
		// Converts 4dp to pixels with rounding. At density 2.0 this gives 4 * 2 + 0.5 = 8.5,
		// truncated to 8 px.
		int padding = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
		radioButton.setGravity(Gravity.CENTER);
		radioButton.setChecked(false);
		radioButton.setPadding(padding, padding, padding, padding);
		radioButton.setBackground(getContext().getResources().getDrawable(R.drawable.selector_date));
		radioButton.setTextColor(getContext().getResources().getColor(R.color.text_gray_register));
		// The button labelled "Hoy" by DateUtils.getToday gets the medium text size; all others
		// get the small size.
		if (DateUtils.getToday(dateAvaliable.getDate()).equals("Hoy")) {
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_size_medium));
			
		} else {
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.size_small_text));
			
		}
		radioButton.setOnCheckedChangeListener(this);
		return radioButton;
	}
	
	/**
	 * Collects distinct formatSchedules strings and sorts them by parsing them as dd/MM/yyyy.
	 * Sorting the plain strings would order by day of month first, not by date. Each string is
	 * then converted with DateUtils.newformat.
	 */
	private ArrayList<DateAvaliable> getDatesAvaliable(ArrayList<FilmByCity> mFilmList) {
		ArrayList<String> temp = new ArrayList<>();
		for (FilmByCity f : mFilmList) {
			for (Session s : f.getSessions()) {
				String s1 = DateUtils.formatSchedules(s.getShowtime());
				
				if (!temp.contains(DateUtils.formatSchedules(s.getShowtime()))) {
					temp.add(DateUtils.formatSchedules(s.getShowtime()));
				}
			}
		}
		Collections.sort(temp, new Comparator<String>() {
			SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");
			
			@Override
			public int compare(String o1, String o2) {
				try {
					return output.parse(o1).compareTo(output.parse(o2));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Pairs that fail to parse compare as equal, so they keep their relative order in
				// the stable sort.
				return 0;
			}
		});
		ArrayList<DateAvaliable> dateAvaliables = new ArrayList<>();
		for (String date : temp) {
			dateAvaliables.add(new DateAvaliable(DateUtils.newformat(date)));
		}
		return dateAvaliables;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The FPC format never loads films. Only the FAQ text is shown, and the date group and
		// list stay empty.
		if (!Util.isFPCFormat(formatSelected)) {
			mScrollFPC.setVisibility(View.GONE);
			// The order inside the callback matters. mFilms must be filtered before theaters are
			// attached, and setupView must come last because it builds the dates and triggers the
			// first list.
			loadFilms(movies -> {
				filterByFormat(movies);
				setTheaterToFilm();
				setupView();
			});
		} else {
			mScrollFPC.setVisibility(View.VISIBLE);
			Spanned spanned = getFPCQuestions();
			if (spanned != null) {
				mLabFPC.setText(spanned);
			}
		}
	}
	
	/**
	 * Returns null for an empty config value, so the label keeps its layout text.
	 */
	private Spanned getFPCQuestions() {
		String cfg = Util.getKeyFromDatabase("faq_fpc");
		return cfg.isEmpty() ? null : Util.getHtml(cfg);
	}
	
	/**
	 * Rewrites the session list of each loaded film in place. Example: formatSelected "XD" and
	 * attribute short name "xd dbox" upper-cases to "XD DBOX", which contains "XD", so that
	 * session is kept.
	 */
	private void filterByFormat(ArrayList<FilmByCity> mTemp) {
		mFilms.clear();
		for (FilmByCity f : mTemp) {
			ArrayList<Session> sessions = new ArrayList<>();
			for (Session s : f.getSessions()) {
				for (Attribute a : s.getAttributes()) {
					if (a.getShortName().toUpperCase().contains(formatSelected)) {
						sessions.add(s);
						// Stops after the first matching attribute so a session is added only
						// once.
						break;
					}
				}
			}
			// Films with no session in the format are left out of mFilms entirely.
			if (!sessions.isEmpty()) {
				f.setSessions(sessions);
				mFilms.add(f);
			}
		}
	}
	
	private void setupView() {
		// Midnight sessions must be adjusted before fillWeek, so the date buttons and the per-date
		// filtering both use the changed showtime.
		checkMidNightSchedules(mFilms);
		fillWeek(mFilms);
		RecyclerView.ItemAnimator itemAnimator = mRecyclerTheaters.getItemAnimator();
		// Disables change animations on the default animator.
		if (itemAnimator instanceof DefaultItemAnimator) {
			((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
		}
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		mRecyclerTheaters.setLayoutManager(layoutManager);
	}
	
	private void checkMidNightSchedules(ArrayList<FilmByCity> foundedFilms) {
		for (FilmByCity film : foundedFilms) {
			for (Session s : film.getSessions()) {
				if (DateUtils.isMidnight(s.getShowtime())) {
					// The unchanged showtime is kept in showTimeOriginal before the shown showtime
					// is replaced.
					s.setShowTimeOriginal(s.getShowtime());
					s.setShowtime(DateUtils.changeMidnight(s.getShowtime()));
				}
			}
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The previously checked button also reports a change with isChecked false. Ignoring it
		// builds the list only once per date change.
		if (isChecked) {
			ArrayList<FilmByCity> filmsByCity = returnFilms(mFilms);
			// mDateSelected must be set before newInit, because getFilms filters sessions by it.
			mDateSelected = buttonView.getTag().toString().replace("\n", " ");
			newInit(filmsByCity);
		}
	}
	
	private ArrayList<FilmByCity> returnFilms(final ArrayList<FilmByCity> films) {
		return new ArrayList<>(films);
	}
	
	/**
	 * Request code 100 comes back in onActivityResult, where the guest flag picks the purchase
	 * path.
	 */
	private void startLoginActivity() {
		Bundle bundle = new Bundle();
		bundle.putString("com.cinemark.signup.method", getString(R.string.purchase_flow));
		bundle.putBoolean("signup_from_purchase_flow", true);
		IntentHelper.goToNewLogin(getActivity(), bundle, 100);
	}
	
	
	/**
	 * Builds a ValidateUser from the stored username and decrypted password. If decryption throws,
	 * the password stays null. The session id is a GUID with its hyphens removed.
	 */
	private ValidateUser userLogin() {
		ValidateUser user = new ValidateUser();
		
		String login = SharedPreferencesHelper.loadString("com.android.android.username");
		String password = null;
		try {
			password = AESCrypt.decrypt(SharedPreferencesHelper.loadString("com.android.android.password"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		user.setMemberLogin(login);
		user.setMemberPassword(password);
		user.setReturnMember(true);
		user.setUserSessionId(Util.GUID().replace("-", ""));
		
		return user;
	}
	
	/**
	 * Clears the stored promo flag, then goes straight to the buy path without showing a dialog.
	 */
	private void showSelectionDialogFragment() {
		SharedPreferencesHelper.saveBoolean("com.android.android.promo", false);
		onBuySelected();
	}
	
	/**
	 * The result arrives in onLoginSuccess, onLoginFailure or onActivateUser, each of which
	 * dismisses this loading view.
	 */
	private void processInvisibleLogin() {
		showLoading(getString(R.string.updating_user_loading_message));
		mLoginHelper.doLogin(this, null);
	}
	
	/**
	 * commitAllowingStateLoss lets the dialog be added even after state is saved, for example when
	 * a login callback arrives late. onNeutralClick finds the dialog by this tag.
	 */
	private void showDialog(String msg, String textButton, int requestCode) {
		CinemarkAlertDialogFragment fragment = CinemarkAlertDialogFragment
				.newInstance(this, requestCode, null, msg, null, null, textButton);
		
		getFragmentManager()
				.beginTransaction()
				.add(fragment, "dialog_fragment_cinemark")
				.commitAllowingStateLoss();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK is handled. Code 1001 comes from the data-update screen, 100 from the
		// login screen and 333 from the loyalty check.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1001:
					showSelectionDialogFragment();
					break;
				case 100:
					// Relies on the login screen returning a non-null intent with extras whenever
					// it reports RESULT_OK.
					boolean isGuest = data.getExtras().getBoolean("com.cinemark.signup.as_guest");
					if (isGuest) {
						// A guest purchase has no account, and only buying is offered.
						mFilmSelected.setHasAccount(false);
						mFilmSelected.setPurchase(true);
						goToNewPurchase();
					} else {
						showSelectionDialogFragment();
					}
					break;
				case 333:
					UserLoyaltyVerifier.checkResult(requestCode, resultCode, this);
					break;
			}
		}
	}
	
	@Override
	public void onNeutralClick(int requestCode) {
		// The neutral button closes the tagged alert dialog whatever request code it was shown
		// with.
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentByTag("dialog_fragment_cinemark");
		
		if (fragment != null) {
			((DialogFragment) fragment).dismiss();
		}
	}
	
	@Override
	public void onPositiveClick(int requestCode) {
	
	}
	
	@Override
	public void onNegativeClick(int requestCode) {
	
	}
	
	@Override
	public void onBuySelected() {
		// Buying sets hasAccount and purchase to true; reserving sets purchase to false. Both go
		// through goToNewPurchase.
		mFilmSelected.setHasAccount(true);
		mFilmSelected.setPurchase(true);
		goToNewPurchase();
	}
	
	/**
	 * The parcelled film carries the session stored in onSession, so onSession must run before
	 * this.
	 */
	private void goToNewPurchase() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("film_selected.cinemark", mFilmSelected);
		bundle.putString("film_selected.cat", "FORMATOS");
		IntentHelper.goToNewPurchaseActivity(getActivity(), bundle);
	}
	
	@Override
	public void onReserveSelected() {
		mFilmSelected.setHasAccount(true);
		mFilmSelected.setPurchase(false);
		goToNewPurchase();
	}
	
	/**
	 * Time of the last accepted tap on the elapsedRealtime clock. Starting at 0 lets the first tap
	 * through.
	 */
	long lastClick = 0;
	
	@Override
	public void onSessionClick(final Session session, FilmByCity filmByCity) {
		// ignore repeated taps within one second
		if (SystemClock.elapsedRealtime() - lastClick < 1000) {
			return;
		}
		lastClick = SystemClock.elapsedRealtime();
		// Sessions that fail this check only show a warning. mFilmSelected is not changed.
		if (DateUtils.isValidPerformanceVista(session.getShowtime())) {
			createAnalyticsSessions(filmByCity, session, filmByCity.getTheater().getName(), null, TAG);
			mFilmSelected = filmByCity;
			// Suggestions are computed only while this stored flag is false. Otherwise the tap
			// goes straight to the midnight check.
			if(!SharedPreferencesHelperAppSettings.loadBoolean("com.android.android.show.suggestion")){
				ArrayList<Session> strings = nextSessionesXd(filmByCity, session);
				// With no nearby XD or DBOX session, the flow matches the branch without
				// suggestions.
				if(strings.isEmpty()){
					if (session.isMidnight()) {
						MidnightDialogFragment.newInstance(this, session, filmByCity.getTheater())
								.show(getFragmentManager(), "warning_fragment");
					} else {
						onSession(session);
					}
				} else {
					ScheduleSuggestionDialog.newInstance(null, TAG, mAnalytics,getType(filmByCity, session), this, getContext(), mFilmSelected, strings, session, filmByCity.getTheater())
							.show(getFragmentManager(), "schedules_suggestions");
				}
			} else {
				if (session.isMidnight()) {
					MidnightDialogFragment.newInstance(this, session, filmByCity.getTheater())
							.show(getFragmentManager(), "warning_fragment");
				} else {
					onSession(session);
				}
			}
		} else {
			showDialogOnTop(WarningDialogFragment.newInstance(getString(R.string.msg_reserve_no_avaliable), 0));
		}
	}
	
	/**
	 * Example: with a window of 60, a session for which getMinutesXd returns 30 is kept, while 0
	 * or 75 are not. The tapped session itself is excluded. The XD list wins, then the DBOX list;
	 * when all are empty, an empty list is returned.
	 */
	private ArrayList<Session> nextSessionesXd(FilmByCity filmByCity, Session nsession){
		ArrayList<Session> xdSessions = new ArrayList<>();
		ArrayList<Session> dboxSessions = new ArrayList<>();
		ArrayList<Session> filmsWFormat = new ArrayList<>();
		// The config value must be an integer string, or parseInt throws NumberFormatException.
		int minutes= Integer.parseInt(Util.getKeyFromDatabase("TimeMovieSuggestions"));
		for(Session s : filmByCity.getSessions()){
			if(hasFormats(s, "XD")){
				int minutesXd = DateUtils.getMinutesXd(s.getShowtime(), nsession.getShowtime());
				if(minutesXd > 0 && minutesXd < minutes && !nsession.getSessionId().equals(s.getSessionId())){
					xdSessions.add(s);
				}
			}
			if(hasFormats(s, "DBOX")){
				int minutesDbox = DateUtils.getMinutesXd(s.getShowtime(), nsession.getShowtime());
				if(minutesDbox > 0 && minutesDbox < minutes && !nsession.getSessionId().equals(s.getSessionId())){
					dboxSessions.add(s);
				}
			}
			if(hasFormats(s, "DBOX") && hasFormats(s, "XD")){
				int minutesm = DateUtils.getMinutesXd(s.getShowtime(), nsession.getShowtime());
				if(minutesm > 0 && minutesm < minutes && !nsession.getSessionId().equals(s.getSessionId())){
					filmsWFormat.add(s);
				}
			}
		}
		if(!xdSessions.isEmpty()){
			return xdSessions;
		} else if(!dboxSessions.isEmpty()){
			return dboxSessions;
		} else if(!filmsWFormat.isEmpty()){
			return filmsWFormat;
		} else {
			return dboxSessions;
		}
	}
	
	/**
	 * Uses the same time window and exclusion of the tapped session as nextSessionesXd, so the type
	 * matches the listed sessions. It falls back to XD.
	 */
	private SuggestionType getType(FilmByCity filmByCity, Session nsession){
		// The lists here are built exactly as in nextSessionesXd, so both methods must be changed
		// together.
		ArrayList<Session> xdSessions = new ArrayList<>();
		ArrayList<Session> dboxSessions = new ArrayList<>();
		ArrayList<Session> filmsWFormat = new ArrayList<>();
		int minutes= Integer.parseInt(Util.getKeyFromDatabase("TimeMovieSuggestions"));
		for(Session s : filmByCity.getSessions()){
			if(hasFormats(s, "XD")){
				int minutesXd = DateUtils.getMinutesXd(s.getShowtime(), nsession.getShowtime());
				if(minutesXd > 0 && minutesXd < minutes && !nsession.getSessionId().equals(s.getSessionId())){
					xdSessions.add(s);
				}
			}
			if(hasFormats(s, "DBOX")){
				int minutesDbox = DateUtils.getMinutesXd(s.getShowtime(), nsession.getShowtime());
				if(minutesDbox > 0 && minutesDbox < minutes && !nsession.getSessionId().equals(s.getSessionId())){
					dboxSessions.add(s);
				}
			}
			if(hasFormats(s, "DBOX") && hasFormats(s, "XD")){
				int minutesm = DateUtils.getMinutesXd(s.getShowtime(), nsession.getShowtime());
				if(minutesm > 0 && minutesm < minutes && !nsession.getSessionId().equals(s.getSessionId())){
					filmsWFormat.add(s);
				}
			}
		}
		if(!xdSessions.isEmpty()){
			return SuggestionType.XD;
		} else if(!dboxSessions.isEmpty()){
			return SuggestionType.DBOX;
		} else if(!filmsWFormat.isEmpty()){
			return SuggestionType.XDDBOX;
		} else {
			return SuggestionType.XD;
		}
	}
	
	/**
	 * Only sessions on mDateSelected can match, and the short name must equal the format exactly,
	 * case included. filterByFormat instead uses an upper-cased substring match.
	 */
	private boolean hasFormats(Session session, String format){
		String s1 = DateUtils.getDateFormatForHome(session.getShowtime()).replace("\n", " ");
		if (s1.equals(mDateSelected)) {
			for(Attribute a :session.getAttributes()){
				if(a.getShortName().equals(format)){
					return true;
				}
			}
		}
		return false;
	}
	
	private void onSession(Session session) {
		// The session is stored first because goToNewPurchase parcels mFilmSelected with it.
		mFilmSelected.setSessionSeleceted(session);
		if (DateUtils.isValidPerformanceVista(session.getShowtime())) {
			// acceptReserves becomes true only for a valid showtime whose film either has no
			// opening date or is not in presale.
			acceptReserves = true;
			if (mFilmSelected.getOpeningDate() != null) {
				if (DateUtils.isPresale(mFilmSelected.getOpeningDate())) {
					acceptReserves = false;
				}
			}
		}
		// A logged-in user gets a silent login to refresh the account; anyone else is sent to the
		// login screen.
		if (isLogged) {
			processInvisibleLogin();
		} else {
			startLoginActivity();
		}
	}
	
	/**
	 * Both midnight continuations ignore their film or theater argument and rely on the
	 * mFilmSelected set during the tap.
	 */
	@Override
	public void midnightContinue(FilmByCity filmByCity1, Session session1) {
		onSession(session1);
	}
	
	@Override
	public void midnightContinue(Theater theater1, Session session1) {
		onSession(session1);
	}
	
	/**
	 * This overload skips the tap guard, the validity check and the suggestion step.
	 */
	@Override
	public void onSessionClick(Session session, Theater theater1) {
		onSession(session);
	}
	
	@Override
	public void onLoginSuccess() {
		dismissLoading();
		showSelectionDialogFragment();
	}
	
	@Override
	public void onActivateUser(MemberActivate memberActivate) {
		dismissLoading();
		if (getActivity() != null) {
			CheckerMail.execute(getActivity(), memberActivate);
		}
	}
	
	/**
	 * CODE_USER_TO_UPDATE opens the update screen with 1001, whose OK result resumes the buy path.
	 * The login screen is opened only while the fragment is still attached, since this callback
	 * can arrive later.
	 */
	@Override
	public void onLoginFailure(int responseCode) {
		dismissLoading();
		switch (responseCode) {
			case LoginHelper.CODE_SERVICE_FAILURE:
				dismissLoading();
				Toast.makeText(getActivity(), getString(R.string.msg_connection_error),
					Toast.LENGTH_SHORT).show();
				break;
			case LoginHelper.CODE_USER_LOGIN_WRONG:
				Toast.makeText(getActivity(), getString(R.string.msg_unsuccessful_login),
					Toast.LENGTH_SHORT).show();
				break;
			case LoginHelper.CODE_USER_ERROR_GRAL:
				showDialog(getString(R.string.msg_invalid_member), getString(R.string.btn_close),
					3);
				break;
			case LoginHelper.CODE_USER_NO_ACTIVATED:
				showDialog(Util.getKeyFromDatabase("msgAccountInactiveLogin"), getString(R.string.btn_close),
					3);
				break;
			case LoginHelper.CODE_USER_TO_UPDATE:
				IntentHelper.goToUpdateData(getActivity(), 1001);
				break;
			case LoginHelper.CODE_USER_OPEN_LOGIN:
				if (getActivity() != null && isAdded()) {
					startLoginActivity();
				}
				break;
		}
	}
	
	/**
	 * Stable partition of the films. Example: [A not FPC, B FPC, C not FPC] becomes [B, A, C]. An
	 * empty formats string, or any exception, returns the films in their input order.
	 */
	private ArrayList<FilmByCity> getFilmsByCityOrderedFPC(ArrayList<FilmByCity> mFilms, String formats) {
		ArrayList<FilmByCity> list = new ArrayList<>();
		ArrayList<FilmByCity> listFPCFirstG = new ArrayList<>();
		ArrayList<FilmByCity> listFPCSecondG = new ArrayList<>();
		try {
			if (!formats.isEmpty()) {
				for (FilmByCity filmByCity : mFilms) {
					boolean isFPC = false;
					if (isValidFilmsToCompareFPC(filmByCity)) {
						isFPC = Util.hasFPCSessions(filmByCity, formats);
					}
					if (isFPC) {
						listFPCFirstG.add(filmByCity);
					} else {
						listFPCSecondG.add(filmByCity);
					}
				}
				if (!listFPCFirstG.isEmpty()) {
					list.addAll(listFPCFirstG);
				}
				if (!listFPCSecondG.isEmpty()) {
					list.addAll(listFPCSecondG);
				}
			} else {
				list.addAll(mFilms);
			}
		} catch (Exception e) {
			// Drops any partly filled result before refilling it from the input.
			list.clear();
			list.addAll(mFilms);
		}
		return list;
	}
	
	/**
	 * Returns true only when the film and its session list are both non-null, which guards the
	 * call to Util.hasFPCSessions.
	 */
	private boolean isValidFilmsToCompareFPC(FilmByCity filmByCity) {
		Boolean isValid = false;
		
		if (filmByCity != null &&
				filmByCity.getSessions() != null) {
			isValid = true;
		}
		
		return isValid;
	}
}
