/*
 * Loads the city list from the CmkCore city service, lets the user narrow it with a search box,
 * and returns the chosen city to the caller. searchCities shows a loading indicator, fills
 * mCitiesList in the asynchronous callback, then calls initViews. initViews prefills the search
 * box from the launching intent and only then attaches this activity as the text watcher. Each
 * edit runs filter over the full list and hands the matches to the adapter. On a tap,
 * onCitySelected may save the city as the favourite and post a city-changed event, may log
 * analytics, then returns the city with RESULT_OK and finishes.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.events.Event;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.adapters.CitiesAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.WarningDialogFragment;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.domain.responses.city.City;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;

/**
 * Select city config activity
 */
public class ChooseCityActivity extends NewBaseActivity implements CitiesAdapter.onClickListener, TextWatcher {

    public static final String PARAM_CITY_CHANGE_CITY = "Change_app_city";
    public static final String PARAM_CITIES = "ChooseCityActivity_CitiesList";
    public static final String PARAM_CHOOSE_CITY_FROM_THEATERS = "choose_from_theaters";
    CitiesAdapter mCitiesAdapter;
    @BindView(R.id.recycler_cities)
    RecyclerView mRecyclerView;
    @BindView(R.id.txt_search)
    EditText mTxtSearch;
    private ArrayList<String> mCitiesList;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the fetch so the callback can append to it.
        mCitiesList = new ArrayList<>();
        setToolbarTitle(getString(R.string.title_change_city));
        searchCities();
    }

    private void searchCities() {

        showLoading(getString(R.string.loading));
        CmkCore.getInstance().getCityServices().getCitiesList(cities -> {
            if (cities.isEmpty()) {
                showDialogOnTop(WarningDialogFragment.newInstance(getString(R.string.error_msg_general_error), 0));
            } else {
                for (final City city : cities) {
                    mCitiesList.add(city.getName());
                }
            }
            // Loading is dismissed and the views are built on both branches, so a failed load
            // still shows an empty, searchable list behind the error dialog.
            dismissLoading();
            initViews();
            return Unit.INSTANCE;
        });
    }

    private void initViews() {
        // Requires the launching intent to carry extras. The text is set before the watcher is
        // added at the end, so this prefill does not trigger filter and the full list shows first.
        mTxtSearch.setText(getIntent().getExtras().getString("IS_FROM_LOGIN"));
        // Natural String order is case-sensitive, while filter re-sorts its matches ignoring case.
        Collections.sort(mCitiesList);
        mCitiesAdapter = new CitiesAdapter(this, mCitiesList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mCitiesAdapter);
        mTxtSearch.addTextChangedListener(this);
    }

    private void sendAnalytics(String cityname) {
        Bundle params = new Bundle();
        params.putString("Ciudad", cityname);
        params.putString("Tipo", "press_clicked");
        // mAnalytics comes from the base activity. The event records the city together with a
        // fixed press type.
        mAnalytics.logEvent("Seleccionar_Ciudad", params);
    }

    @Override
    public void onCitySelected(final String cityname) {
        if (getIntent().getExtras() != null) {
            // The favourite city is saved and onCityChanged is posted only when the caller passed
            // PARAM_CITY_CHANGE_CITY and the tapped city differs from the one under
            // "IS_FROM_LOGIN". For example, if the screen was launched with "Quito" and "Quito" is
            // tapped, nothing is saved, but the result is still returned.
            if (!getIntent().getExtras().getString("IS_FROM_LOGIN").equals(cityname)) {
                if (getIntent().getExtras().containsKey(PARAM_CITY_CHANGE_CITY)) {
                    SharedPreferencesHelperAppSettings.saveString("com.android.android.city_fav", cityname);
                    Event.onCityChanged firstCityChanged = new Event.onCityChanged(cityname);
                    CinemarkApplication.getEventBus().post(firstCityChanged);
                }
            }
        }

        // Analytics depend only on PARAM_CHOOSE_CITY_FROM_THEATERS, whether or not the city
        // changed.
        if (getIntent().getExtras().containsKey(PARAM_CHOOSE_CITY_FROM_THEATERS)) {
            sendAnalytics(cityname);
        }

        Intent result = new Intent();
        result.putExtra("IS_FROM_LOGIN", cityname);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Only afterTextChanged acts; this callback and beforeTextChanged exist because TextWatcher
     * requires them.
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        //after the change calling the method and passing the search input
        filter(s.toString().toLowerCase());
    }

    /**
     * Matching is a case-insensitive substring test over the full mCitiesList, so deleting
     * characters widens the results again and an empty query matches every city. For example, "ui"
     * keeps "Quito".
     */
    private void filter(final String text) {
        //new array list that will hold the filtered data
        ArrayList<String> filteredNames = new ArrayList<>();
        //looping through existing elements
        for (String city : mCitiesList) {
            //if the existing elements contains the search input
            if (city.toLowerCase().contains(text)) {
                //adding the element to filtered list
                filteredNames.add(city);
            }
        }

        Collections.sort(filteredNames, (str1, str2) -> str1.compareToIgnoreCase(str2));
        //calling a method of the adapter class and passing the filtered list
        mCitiesAdapter.updateList(filteredNames);
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_choose_city;
    }
}
