package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.Notification;
import com.brisalin.cinemarkecuador.domain.NotificationData;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.events.Event;
import com.brisalin.cinemarkecuador.mapper.CityMapper;
import com.brisalin.cinemarkecuador.net.responses.TimeResponse;
import com.brisalin.cinemarkecuador.ui.activities.base.BaseActivityKt;
import com.brisalin.cinemarkecuador.ui.dialog.CardExpirationDialog;
import com.brisalin.cinemarkecuador.ui.dialog.NoUserEliteDialog;
import com.brisalin.cinemarkecuador.ui.dialog.RateAppDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.UpdateAppDialogFragment;
import com.brisalin.cinemarkecuador.ui.fragments.BillboardFragment;
import com.brisalin.cinemarkecuador.ui.fragments.ConcessionsInHomeFragment;
import com.brisalin.cinemarkecuador.ui.fragments.FormatsFragment;
import com.brisalin.cinemarkecuador.ui.fragments.PromotionsFragment;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.otto.Subscribe;
import com.garnolix.ckc.CmkCore;

import java.util.ArrayList;
import java.util.Date;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen: the billboard, formats, promotions and concessions tabs under a bottom navigation,
 * with the elite card and the account in the header. It loads the theaters the tabs share, keeps
 * the films the billboard loaded and the server date, and opens the film of a push notification.
 */
public class HomeActivity extends BaseActivityKt implements BottomNavigationView.OnNavigationItemSelectedListener, Callback<TimeResponse> {

    /**
     * The setting naming the newest version of the app ("1.2"); an older installed one is outdated.
     */
    public static final String KEY_LATEST_APP_VERSION = "androidLatestAppVersion";

    @BindView(R.id.bottom_navigation)
    BottomNavigationView mBottomNav;

    private ArrayList<Theater> mTheaterList = new ArrayList<>();
    private ArrayList<FilmByCity> mFilmList = new ArrayList<>();
    /**
     * The device date until the server time arrives, so it is never null.
     */
    private Date mCurrentDate = new Date();

    private BillboardFragment mBillboardFragment;
    private FormatsFragment mFormatsFragment;
    private PromotionsFragment mPromotionsFragment;
    private ConcessionsInHomeFragment mConcessionsFragment;
    private Fragment mCurrentFragment;
    /**
     * A pushed promotion, opened once the theaters its detail passes on have come.
     */
    private NotificationData mPushedPromotion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        CinemarkApplication.getEventBus().register(this);

        // The billboard opens the pushed movie once its first list is loaded.
        mBillboardFragment = BillboardFragment.newInstance(readPush(getIntent()));

        getRetrofit().getCurrentTime("http://cinema-api.example/api/v1/appConfigurations/getCurrentTime").enqueue(this);
        loadTheaters();
        showRateDialog();
    }

    /**
     * A push opened while home is open (it is singleTop and the push clears the screens above it) is read as in
     * onCreate: a new billboard opens the pushed movie, and a pushed promotion opens.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String movieId = readPush(intent);
        if (movieId != null) {
            mBillboardFragment.openFilm(movieId);
        }
        if (!mTheaterList.isEmpty()) {
            openPushedPromotion();
        }
    }

    /**
     * Reads a push notification's extras: its name is kept, a promotion waits for the theaters to open, and the
     * movie id of any other push is returned.
     */
    private String readPush(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        // A push notification's name is logged later with the purchase it leads to.
        if (extras.containsKey("bundle_name_notification")) {
            SharedPreferencesHelper.saveString(SharedPreferencesHelper.KEY_NOTIFICATION_NAME,
                    extras.getString("bundle_name_notification"));
        }
        Notification promotion = extras.getParcelable("bundle_promotion");
        if (promotion == null) {
            return extras.getString("bundle_movie_id");
        }
        // Shown where the inbox shows a notification, which offers the schedules of its movie.
        mPushedPromotion = new NotificationData();
        mPushedPromotion.setIdentifier(promotion.getIdentifier());
        mPushedPromotion.setTitle(promotion.getTitle());
        mPushedPromotion.setName(promotion.getName());
        mPushedPromotion.setMessage(promotion.getMessage());
        mPushedPromotion.setType(promotion.getType());
        mPushedPromotion.setTag_name(promotion.getTag_name());
        mPushedPromotion.setPictures(promotion.getPictures());
        mPushedPromotion.setVideos(promotion.getVideos());
        return null;
    }

    private void openPushedPromotion() {
        if (mPushedPromotion != null) {
            Intent intent = new Intent(this, NotificationDetailActivity.class);
            intent.putParcelableArrayListExtra("bundle_extra_theaters", mTheaterList);
            intent.putExtra("bundle_promotion", mPushedPromotion);
            mPushedPromotion = null;
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        CinemarkApplication.getEventBus().unregister(this);
        super.onDestroy();
    }

    private void loadTheaters() {
        showLoading(getString(R.string.loading));
        CmkCore.getInstance().getCityServices().getTheaters(theaters -> {
            dismissLoading();
            // The theaters of every city, with both address lines, phone and picture; the tabs
            // filter them by the stored city.
            mTheaterList.clear();
            mTheaterList.addAll(CityMapper.mapperTheatersCity(theaters));
            // The tabs need the theaters, so navigation starts once they are loaded.
            mBottomNav.setOnNavigationItemSelectedListener(this);
            showFragment(mBillboardFragment);
            // getCinemas needs the billboard's views, which exist once the transaction has run.
            mBottomNav.post(() -> mBillboardFragment.getCinemas(filterTheatersByCity()));
            openPushedPromotion();
            return Unit.INSTANCE;
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_billboard:
                showFragment(mBillboardFragment);
                return true;
            case R.id.action_formats:
                if (mFormatsFragment == null) {
                    mFormatsFragment = FormatsFragment.newInstance(mTheaterList);
                }
                showFragment(mFormatsFragment);
                return true;
            case R.id.action_promotions:
                if (mPromotionsFragment == null) {
                    mPromotionsFragment = PromotionsFragment.Companion.newInstance(mTheaterList);
                } else {
                    mPromotionsFragment.notifyChangesCity();
                }
                showFragment(mPromotionsFragment);
                return true;
            case R.id.action_concessions:
                if (mConcessionsFragment == null) {
                    mConcessionsFragment = ConcessionsInHomeFragment.Companion.newInstance(filterTheatersByCity());
                }
                showFragment(mConcessionsFragment);
                return true;
        }
        return false;
    }

    /**
     * Tabs are added once and then hidden or shown, so each keeps what it loaded.
     */
    private void showFragment(Fragment fragment) {
        if (fragment == mCurrentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.contentPanel, fragment);
        }
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    @Subscribe
    public void onCityChanged(Event.onCityChanged cityChanged) {
        // A billboard only refreshes the films of the city it first loaded, so a new one takes
        // its place and loads the new city; the promotions tab listens for itself.
        if (mBillboardFragment.isAdded()) {
            replaceBillboard(BillboardFragment.newInstance(null));
        }
        if (mConcessionsFragment != null) {
            mConcessionsFragment.onCityChangedNotify(filterTheatersByCity());
        }
    }

    /**
     * Puts the billboard in the place of the one shown or hidden now, and loads it; before the theaters have come,
     * it is the one their arrival shows.
     */
    private void replaceBillboard(BillboardFragment billboard) {
        if (mBillboardFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .remove(mBillboardFragment).add(R.id.contentPanel, billboard);
            if (mCurrentFragment != mBillboardFragment) {
                transaction.hide(billboard);
            } else {
                mCurrentFragment = billboard;
            }
            transaction.commitAllowingStateLoss();
            // The old billboard's loading of the new city passes to the billboard that loads it.
            BillboardFragment old = mBillboardFragment;
            mBottomNav.post(() -> {
                old.dismissLoading();
                billboard.showLoading(getString(R.string.listing_films_in_billboard_loading_message));
                billboard.getCinemas(filterTheatersByCity());
            });
        }
        mBillboardFragment = billboard;
    }

    /**
     * Theaters of the stored favourite city. Both names are unaccented before comparing.
     */
    public ArrayList<Theater> filterTheatersByCity() {
        ArrayList<Theater> theaters = new ArrayList<>();
        String city = Util.unaccent(SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV));
        for (Theater theater : mTheaterList) {
            if (city != null && city.equals(Util.unaccent(theater.getCityname()))) {
                theaters.add(theater);
            }
        }
        return theaters;
    }

    public ArrayList<Theater> getmTheaterList() {
        return mTheaterList;
    }

    public ArrayList<FilmByCity> getmFilmList() {
        return mFilmList;
    }

    public void setmFilmList(ArrayList<FilmByCity> filmList) {
        mFilmList = filmList;
    }

    public Date getmCurrentDate() {
        return mCurrentDate;
    }

    /**
     * Offers the update once per version while the app is marked outdated, that is while the stored
     * settings name a newer version than the installed one.
     */
    public void reviewCurrentAppVersion() {
        String appVersion = Util.getAppVersionName(this);
        SharedPreferencesHelperAppSettings.saveBoolean(SharedPreferencesHelperAppSettings.PARAM_APP_OUTDATED,
                isNewerVersion(Util.getKeyFromDatabase(KEY_LATEST_APP_VERSION), appVersion));
        boolean appOutdated = SharedPreferencesHelperAppSettings.loadBoolean(SharedPreferencesHelperAppSettings.PARAM_APP_OUTDATED);
        if (appOutdated && !appVersion.equals(SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_LAST_VERSION_REVIEW))) {
            SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_LAST_VERSION_REVIEW, appVersion);
            showDialogOnTop(new UpdateAppDialogFragment());
        }
    }

    /**
     * Compares the dotted numbers in order ("1.10" is newer than "1.9"); a missing or unreadable
     * version is not newer.
     */
    private static boolean isNewerVersion(String latest, String installed) {
        if (latest == null) {
            return false;
        }
        String[] newer = latest.trim().split("\\."), current = installed.trim().split("\\.");
        try {
            for (int i = 0; i < Math.max(newer.length, current.length); i++) {
                int a = i < newer.length ? Integer.parseInt(newer[i]) : 0;
                int b = i < current.length ? Integer.parseInt(current[i]) : 0;
                if (a != b) {
                    return a > b;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    /**
     * The finished purchase sets the flag when a rating should be asked for; it is asked once.
     */
    private void showRateDialog() {
        if (SharedPreferencesHelperAppSettings.loadBoolean(SharedPreferencesHelperAppSettings.PARAM_SHOW_RATE_DIALOG)) {
            SharedPreferencesHelperAppSettings.saveBoolean(SharedPreferencesHelperAppSettings.PARAM_SHOW_RATE_DIALOG, false);
            showDialogOnTop(new RateAppDialogFragment());
        }
    }

    @OnClick(R.id.img_elite_card)
    void onCardClicked() {
        // Members see their card; others see the elite card offer.
        if (SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_ISLOGGED)) {
            showDialogOnTop(new CardExpirationDialog());
        } else {
            showDialogOnTop(NoUserEliteDialog.newInstance());
        }
    }

    @OnClick(R.id.img_user)
    void onUserClick() {
        Intent intent = new Intent(this, MyAccountActivity.class);
        intent.putParcelableArrayListExtra(ChooseCityActivity.PARAM_CITIES, mTheaterList);
        intent.putExtra("com.cinemark.signup.method", getString(R.string.home_flow));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tabs start screens through this activity; the shown tab is the one that started it.
        if (mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResponse(Call<TimeResponse> call, Response<TimeResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            Date serverDate = DateUtils.getDateFromStringVista(response.body().getCurrent_time());
            if (serverDate != null) {
                mCurrentDate = serverDate;
            }
        }
    }

    @Override
    public void onFailure(Call<TimeResponse> call, Throwable t) {
    }
}
