/*
 * Lets the user choose favourite theaters in one city and saves the choice to app settings.
 * onCreate shows a blocking progress dialog, injects the API and analytics, prepares the list and
 * asks the city service for cities near the GPS position. The first city's theaters decide which
 * city is shown and fill the adapter. Tapping the city label opens a chooser, and its result
 * refilters the list from mCities. Continue collects the selected theaters, subscribes to a
 * notification group for one of them, saves their ids and loyalty codes, then either returns a
 * result or goes on to login.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.mapper.CityMapper;
import com.brisalin.cinemarkecuador.net.CinemarkApi;
import com.brisalin.cinemarkecuador.net.responses.VistaCinemasResponse;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.SubscribeGroup;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.TheaterSubscriptions;
import com.brisalin.cinemarkecuador.ui.adapters.TheatersAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.NoInternetConnection;
import com.brisalin.cinemarkecuador.ui.views.TextViewLight;
import com.brisalin.cinemarkecuador.util.GPSTracker;
import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.domain.responses.city.City;
import com.garnolix.ckc.domain.responses.city.LocationCity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseFavTheaterActivity extends AppCompatActivity implements NoInternetConnection.noInternetConnection, retrofit2.Callback<VistaCinemasResponse> {


    public static final String PARAM_FROM_LOGIN = "CITY_SELECTED";
    /**
     * The chosen city travels under this constant's string value, both when the chooser is
     * launched and when its result is read.
     */
    public static final String PARAM_CITY_SELECTED = "IS_FROM_LOGIN";
    /**
     * Matched by the REQUEST_CODE_CITY case in onActivityResult.
     */
    private static final int REQUEST_CODE_CITY = 1;
    public static final String PARAM_USER_WITH_SESSION = "user.with.session";
    public static final String PARAM_FROM_UPDATE_dATA = "UPDATE_DATA";

    /**
     * Theaters of the first city the service returned, or of a successful onResponse;
     * getNearestCity reads its first element.
     */
    ArrayList<Theater> mTheaterList = new ArrayList<>();
    /**
     * Every city with its theaters; getCities and getTheatersByCity read from it.
     */
    List<City> mCities = new ArrayList<>();
    /**
     * City currently shown. It stays empty until getNearestCity or the chooser result sets it.
     */
    String mCityName = "";


    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recycler_theaters)
    RecyclerView mRecyclerTheaters;

    TheatersAdapter mTheathersAdapter;

    ProgressDialog pd;

    @BindView(R.id.lab_city_selected)
    TextViewLight mLabCitySelected;

    private GPSTracker mLocation;

    @Inject
    CinemarkApi mCinemarkApi;

    @Inject
    protected FirebaseAnalytics mAnalytics;


    /**
     * Counts no-connection retries for onRetryConnection; onResponse sets it back to zero.
     */
    private int retryCount = 0;
    /**
     * Together with activityIsVisible, decides in showDialogOnTop whether and how a dialog
     * transaction is committed.
     */
    private boolean activityIsCreated;
    private boolean activityIsVisible;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityIsCreated = true;
        this.mLocation = new GPSTracker(ChooseFavTheaterActivity.this);
        setContentView(R.layout.activity_choose_favtheater);
        // Binding must come before initViews, which uses the bound RecyclerView and label.
        ButterKnife.bind(this);
        pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        pd.setMessage("Obteniendo teatros");
        pd.setCancelable(false);
        // pd has to exist before this; it stays up until dismissLoading runs in the city callback.
        showLoading();
        // Fills mCinemarkApi and mAnalytics, which onContinueClick and sendAnalytics need later.
        CinemarkApplication.getComponent().injectFav(this);
        initViews();
        // Asynchronous: the result arrives in the lambda inside getTheatersList.
        getTheatersList();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When request 100 returns with its first permission granted, the location is read and the
        // current mTheaterList is bound again.
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.mLocation.getLocation();
                    proceslistOnResponse();
                }
                break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing this makes showDialogOnTop drop any later transaction instead of committing it
        // on a destroyed activity.
        activityIsCreated = false;
        if (pd.isShowing()) {
            pd.cancel();
        }
        mLocation.dismiss();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds one entry so the saved bundle is never empty when the superclass saves its state.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }


    private void showNoInternetDialog() {
        showDialogOnTop(NoInternetConnection.newInstance(false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityIsVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityIsVisible = false;
    }

    /**
     * While resumed, a normal commit is used. Between onPause and onDestroy,
     * commitAllowingStateLoss is used because state may already be saved. After onDestroy the
     * transaction is simply never committed.
     */
    protected final void showDialogOnTop(DialogFragment dialog) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(dialog,
                null);
        if (activityIsVisible) {
            transaction.commit();
        } else if (activityIsCreated) {
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onRetryConnection() {
        // Up to three retries are allowed: retryCount 0, 1 and 2 each lead to a new fetch, and at
        // 3 the activity finishes.
        if (retryCount < 3) {
            retryCount += 1;
            getTheatersList();
        } else {
            finish();
        }
    }


    public void showLoading() {
        pd.show();
    }

    public void dismissLoading() {
        pd.dismiss();
    }

    /**
     * Logs eventname with value under the key "Tipo"; the extra key/value pair is added only when
     * extra is non-null.
     */
    protected void sendAnalytics(String eventname, String value, String extra, String extravalue) {
        Bundle bundle = new Bundle();
        bundle.putString("Tipo", value);
        if (extra != null) {
            bundle.putString(extra, extravalue);
        }
        mAnalytics.logEvent(eventname, bundle);
    }


    @Override
    public void onBackPressed() {
        // super is not called, so the back key never leaves this screen.
        System.out.println();
    }

    @OnClick(R.id.btn_continue)
    void onContinueClick() {
        // Saved before the selection check, so the city is stored even when the toast below is
        // shown.
        SharedPreferencesHelperAppSettings.saveString("com.android.android.city_fav", mCityName);
        StringBuilder builder = new StringBuilder();
        StringBuilder builderLoyalty = new StringBuilder();
        String mTheaterOne = "";
        String and = "";

        // Joins the selected theaters with commas. For example, selected ids 4 and 7 with loyalty
        // codes X and Y give "4,7" and "X,Y". mTheaterOne ends up as the name of the last selected
        // theater.
        for (Theater theater :
                mTheathersAdapter.getmListTheaters()) {
            if (theater.isSelect()) {
                mTheaterOne = theater.getName();
                builder.append(and).append(theater.getId());
                builderLoyalty.append(and).append(theater.getLoyaltyCode());
                and = ",";
            }
        }
        if (builder.length() > 0) {
            // Only mTheaterOne is subscribed, and the callback ignores its result.
            new SubscribeGroup(mCinemarkApi).subscribeToAGroup(new TheaterSubscriptions(mTheaterOne), (aBoolean, s) -> {
                return Unit.INSTANCE;
            });
            sendAnalytics("Seleccionar_Teatros_Favoritos", "press_clicked", "Teatros", builder.toString());
            SharedPreferencesHelperAppSettings.saveString("com.android.android.theater_fav", builder.toString());
            SharedPreferencesHelperAppSettings.saveString("com.android.android.loyalty", builderLoyalty.toString());
            // A result is returned only when the activity was started with the
            // PARAM_FROM_UPDATE_dATA extra; any other launch goes to login.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey(PARAM_FROM_UPDATE_dATA)) {
                    sendResult(mTheaterOne);
                } else {
                    navigationLogin();
                }
            } else {
                navigationLogin();
            }

        } else {
            // Nothing was selected, so nothing beyond the city is saved.
            Toast.makeText(ChooseFavTheaterActivity.this, getString(R.string.lab_choose_theaterfav), Toast.LENGTH_LONG).show();
        }
    }

    private void navigationLogin() {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("com.cinemark.signup.from_splash", true);
        mBundle.putString("com.cinemark.signup.method", getString(R.string.splash_flow));
        IntentHelper.goToNewLogin(this, mBundle);
    }

    private void sendResult(String mTheaterOne) {
        Intent intent = new Intent();
        // Joins the city and the theater name with a comma: city "A" and theater "B" give "A,B".
        intent.putExtra(PARAM_FROM_UPDATE_dATA, String.format("%s%s%s", mCityName, ",", mTheaterOne));
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.lab_city_selected)
    void onCityClick() {
        Bundle mbundle = new Bundle();
        // Sends the city names in service order and the current city, so the chooser can show what
        // is selected.
        mbundle.putStringArrayList("ChooseCityActivity_CitiesList", getCities());
        mbundle.putString(PARAM_CITY_SELECTED, mCityName);
        sendAnalytics("Seleccionar_Ciudad", "press_clicked", null, null);
        IntentHelper.goToChooseCity(ChooseFavTheaterActivity.this, mbundle, REQUEST_CODE_CITY);
    }

    private ArrayList<String> getCities() {
        ArrayList<String> listfiltered = new ArrayList<>();
        for (City cit :
                mCities) {
            listfiltered.add(cit.getName());
        }
        return listfiltered;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // Request 101 refreshes the location, then rebinds from the theater list
                    // already loaded.
                    this.mLocation.getLocationNow();
                    if (this.mTheaterList != null) {
                        proceslistOnResponse();
                    }
                    break;
                case REQUEST_CODE_CITY:
                    // Assumes the chooser always puts extras into its OK result.
                    mCityName = data.getExtras().getString(PARAM_CITY_SELECTED);
                    mLabCitySelected.setText(mCityName);
                    bindRecyclerView();
                    break;
            }
        }
    }

    private void initViews() {
        // Passes 1 when the activity was started with extras and 3 otherwise.
        mTheathersAdapter = new TheatersAdapter(ChooseFavTheaterActivity.this, ChooseFavTheaterActivity.this.getIntent().getExtras() != null ? 1 : 3);
        mRecyclerTheaters.setAdapter(mTheathersAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerTheaters.setLayoutManager(mLayoutManager);
        mRecyclerTheaters.setItemAnimator(new DefaultItemAnimator());
        // Runs on every creation and overwrites any saved favourite city with this default until
        // onContinueClick saves mCityName.
        SharedPreferencesHelperAppSettings.saveString("com.android.android.city_fav", "Guayaquil - Samborondón");
    }

    private void getTheatersList() {
        LocationCity cityReq = null;

        // cityReq stays null only when mLocation is null, and the service is then called without
        // coordinates.
        if (mLocation != null) {
            cityReq = new LocationCity(this.mLocation.getLatitude(), this.mLocation.getLongitude());
        }
        CmkCore.getInstance().getCityServices().getCitiesList(cityReq, (cities) -> {
            this.mCities = cities;
            // Only the first city's theaters seed mTheaterList. An empty result (a failed request
            // too) offers the no-connection dialog, whose retry onRetryConnection caps.
            if (!cities.isEmpty()) {
                mTheaterList = (ArrayList<Theater>) CityMapper.mapperTheaters(cities.get(0).getTheaters());
                proceslistOnResponse();
            } else {
                dismissLoading();
                showNoInternetDialog();
            }
            return Unit.INSTANCE;
        });
    }

    private void bindRecyclerView() {
        // A name with no matching city produces an empty list, which clears the adapter.
        mTheathersAdapter.update(getTheatersByCity(mCityName));
    }

    private ArrayList<Theater> getTheatersByCity(String mCityName) {
        ArrayList<Theater> mTheaterFiltered = new ArrayList<>();
        for (City city :
                mCities) {
            // Compares names case-insensitively, and only the first matching city's theaters are
            // used.
            if (city.getName().toLowerCase().equals(mCityName.toLowerCase())) {
                mTheaterFiltered.addAll(CityMapper.mapperTheaters(city.getTheaters()));
                break;
            }
        }
        return mTheaterFiltered;
    }


    private void getNearestCity() {
        // Without a current location, the default city is used; otherwise the city of the first
        // theater is shown. proceslistOnResponse only calls this when mTheaterList is non-empty,
        // so get(0) has an element.
        if (this.mLocation.getCurrentLocation() == null) {
            mCityName = "Guayaquil - Samborondón";
        } else {
            mCityName = mTheaterList.get(0).getCityname();
        }
        mLabCitySelected.setText(mCityName);
    }

    private void proceslistOnResponse() {
        // An empty list leaves the label and adapter unchanged, but the loading dialog is still
        // dismissed.
        if (!mTheaterList.isEmpty()) {
            getNearestCity();
            bindRecyclerView();
        }
        dismissLoading();
    }

    @Override
    public void onResponse(Call<VistaCinemasResponse> call, Response<VistaCinemasResponse> response) {
        // Any response, even a failed HTTP status, resets the retry budget and hides the loader.
        retryCount = 0;
        dismissLoading();
        // An unsuccessful response or a null value keeps the previous mTheaterList.
        if (response.isSuccessful() && response.body().getValue() != null) {
            mTheaterList = response.body().getValue();
            proceslistOnResponse();
        }
    }

    @Override
    public void onFailure(Call<VistaCinemasResponse> call, Throwable t) {
        // Only a failure whose message contains that hostname text offers the retry dialog; every
        // other failure, or a null message, finishes the activity.
        if (t.getMessage() != null && t.getMessage().contains("No address associated with hostname")) {
            showNoInternetDialog();
        } else {
            finish();
        }
    }
}
