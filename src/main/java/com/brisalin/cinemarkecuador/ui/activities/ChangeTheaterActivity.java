/*
 * Lists the city names passed in the launching intent and returns the tapped one to the caller.
 * onCreate reads the names stored under PARAM_CITIES. initViews then builds a vertical list with a
 * custom divider over a CitiesAdapter, which reports taps to onCitySelected. That method puts the
 * city into a result intent with RESULT_OK and finishes, so the caller must start this screen for
 * a result in order to receive it.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.adapters.CitiesAdapter;

import java.util.ArrayList;

public class ChangeTheaterActivity extends NewBaseActivity implements CitiesAdapter.onClickListener {

    /**
     * Same string as ChooseCityActivity.PARAM_CITIES, so either screen reads a list that a caller
     * stores under that key.
     */
    public static final String PARAM_CITIES = "ChooseCityActivity_CitiesList";
    CitiesAdapter mCitiesAdapter;
    @BindView(R.id.recycler_cities)
    RecyclerView mRecyclerView;
    private ArrayList<String> mCitiesList;
    @Override

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCitiesList = getIntent().getStringArrayListExtra(PARAM_CITIES);
        setToolbarTitle(getString(R.string.title_change_theater));
        initViews();
    }

    private void initViews() {
        mCitiesAdapter = new CitiesAdapter(this, mCitiesList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Replaces the default divider look with the app's divider drawable.
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mCitiesAdapter);
    }

    @Override
    public void onCitySelected(final String cityname) {

        Intent result = new Intent();
        // The chosen city goes back under "IS_FROM_LOGIN", the same key ChooseCityActivity uses
        // for the city it returns.
        result.putExtra("IS_FROM_LOGIN", cityname);
        setResult(RESULT_OK, result);

        finish();
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_choose_theater;
    }
}
