/*
 * Shows details for one cinema format: the format code comes from the Intent extras, along with a
 * theater list for non-FPC formats, and drives the toolbar title, the banner image and a two-tab
 * pager. After the screen is built, onCreate measures the distance from the current location to
 * each theater and, when one lies within a configured radius and a stored flag is on, starts the
 * location discount GPS check. Activity results are passed on to every fragment in the support
 * fragment manager.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.service.LocationDiscount;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.adapters.PagerAdapter;
import com.brisalin.cinemarkecuador.ui.fragments.FormatInformationFragment;
import com.brisalin.cinemarkecuador.ui.fragments.SchedulesFormatFragment;
import com.brisalin.cinemarkecuador.util.GPSTracker;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FormatDetailActivity extends NewBaseActivity {
    public final static String PARAM_FORMAT_SELECTED="com.cinemark.film_selected";
    public final static String PARAM_THEATER_LIST="com.cinemark.theater_list";
    public final static String PARAM_FILM_LIST="com.cinemark.film_list";

    private String mFormat;
    @BindView(R.id.tab_format) TabLayout tabLayout;
    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.img_format) ImageView mImgFormat;
    private GPSTracker mLocation;
    /**
     * Stays null for FPC formats, since onCreate reads it only otherwise; that null is passed on
     * to the schedules fragment.
     */
    ArrayList<Theater> mTheaters;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_format_detail;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocation = new GPSTracker(this, false);

        ButterKnife.bind(this);
        mFormat = getIntent().getExtras().getString(PARAM_FORMAT_SELECTED);
        if (!Util.isFPCFormat(mFormat))
            mTheaters = getIntent().getExtras().getParcelableArrayList(PARAM_THEATER_LIST);
        setToolbarTitle(formatTitle());
        loadPic();
        setupPager();

        boolean isNearTheater = false;//App Rule: when theaters near to the user, display a dialog to activate discount
        // The radius is read from a stored key and parsed; a non-numeric value throws
        // NumberFormatException here.
        int maxMtsFromTheater = Integer.valueOf(Util.getKeyFromDatabase("mts_discount_min_distance_theater"));
        int distanceTemp = 0;
        int inTheaterRadius = 0; // whether current location is on theater radius

        // Stops at the first theater within the radius; e.g. with a radius of 500 and distances
        // 800 then 300, the loop breaks at 300, leaving inTheaterRadius at 1 and distanceTemp at
        // 300.
        if (mTheaters != null) {
            for (Theater theaterTemp : mTheaters) {
                distanceTemp= Util.distanceinMts(mLocation.getLatitude(), mLocation.getLongitude(), Double.parseDouble(theaterTemp.getLatitude()), Double.parseDouble(theaterTemp.getLongitude()));
                if (distanceTemp <= maxMtsFromTheater) {
                    inTheaterRadius = 1;
                    break;
                }
            }
        }

        // Needs both a location fix and a theater hit; with no theaters distanceTemp stays 0 but
        // inTheaterRadius also stays 0, so the result is false.
        if (mLocation.getLocation() != null && distanceTemp <= maxMtsFromTheater && inTheaterRadius==1) {
            isNearTheater=true;
        }
        // The flag must equal the string "true" exactly.
        if (Util.getKeyFromDatabase("show_promo_location_discount_fee").equals("true") && isNearTheater) {
            LocationDiscount locationDiscount = new LocationDiscount(this, getSupportFragmentManager());
            locationDiscount.checkGps();

        }
    }

    private String formatTitle(){
        // Maps "PRE" to "PREMIER" and "BIS" to "BISTRO"; any other code, such as "IMAX", is shown
        // as is.
        return mFormat.equals("PRE")?"PREMIER":mFormat.equals("BIS")?"BISTRO":mFormat;
    }

    private void loadPic() {
        String keyPic="";
        // Codes not listed keep the initial key; when the resolved URL is empty, no image is
        // loaded.
        switch (mFormat){
            case "PRE": keyPic="banner_premier";break;
            case "BIS": keyPic="banner_bistro";break;
            case "3D": keyPic="banner_3d";break;
            case "IMAX": keyPic="banner_imax";break;
            case "XD": keyPic="banner_xd";break;
            case "DBOX": keyPic="banner_dbox";break;
        }
        String urlPic = getImageUrl(keyPic);
        if ("".equals(urlPic)) return;
        Picasso.get()
                .load(urlPic)
                .into(mImgFormat);
    }

    private String getImageUrl(String keyPic){
        String urlPic= Util.getPictureUrlNottifica(keyPic);
        // For FPC formats a non-empty banner_fpc URL replaces the per-format one; otherwise the
        // per-format URL is kept.
        if (Util.isFPCFormat(mFormat)){
            String urlPicFPC=Util.getPictureUrlNottifica("banner_fpc");
            if (!urlPicFPC.isEmpty()){
                urlPic=urlPicFPC;
            }
        }
        return urlPic;
    }

    private void setupPager() {
        boolean isFPC= Util.isFPCFormat(mFormat);

        final String tabsTitle[] =
                {
                        getString(R.string.lab_information),
                        isFPC?getString(R.string.frequent_questions):getString(R.string.lab_title_schedules,formatTitle())
                };

        // Fragments are added in the same order as tabsTitle, so the first tab holds the
        // information fragment and the second the schedules fragment.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabsTitle);
        //Orden de creacion es importante
        adapter.addFragment(FormatInformationFragment.Companion.newInstance(mFormat));
        adapter.addFragment(SchedulesFormatFragment.newInstance(mFormat, mTheaters));

        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // Forwarding lets a fragment that started an activity from this screen receive its result.
        for (Fragment fragment : fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
