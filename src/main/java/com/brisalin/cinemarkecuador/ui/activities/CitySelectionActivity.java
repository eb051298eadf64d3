/*
 * Shows a list of cities and returns the tapped one to the caller. onCreate attaches an
 * ArrayAdapter to the list and fills it through loadCities. onItemClick puts the chosen City into
 * the result intent under EXTRA_BUNDLE_CITY, sets RESULT_OK and finishes. The last two methods
 * override base-class hooks for the layout and up navigation.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.City;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CitySelectionActivity extends NewBaseActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_BUNDLE_CITY = "bundle_city";
    public static final int RESULT_CODE_CITY = 301;

    private ArrayAdapter<City> mAdapterCities;

    private List<City> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ArrayAdapter shows each City through its toString in the item_list_string row.
        mAdapterCities = new ArrayAdapter<>(this, R.layout.item_list_string);

        ListView listViewCities = (ListView) findViewById(R.id.list_cities);
        listViewCities.setAdapter(mAdapterCities);
        listViewCities.setOnItemClickListener(this);

        loadCities();
    }

    private void loadCities() {
        // The list is built locally in code rather than fetched.
        cities = new ArrayList<>();


       
        City city = new City();
        city.id = "1";
        city.name = "Bogotá";


        cities.add(city);
        cities.add(city);
        cities.add(city);
        cities.add(city);
        cities.add(city);
        cities.add(city);
        cities.add(city);
        cities.add(city);

        mAdapterCities.addAll(cities);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so it is always a City; putExtra accepts it because
        // City is Parcelable or Serializable.
        City city = (City) parent.getItemAtPosition(position);

        Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_BUNDLE_CITY, city);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_city_selection;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }
}
