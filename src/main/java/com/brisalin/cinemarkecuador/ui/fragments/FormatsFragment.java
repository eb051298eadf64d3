/*
 * Shows the film formats found in the city's sessions and opens a detail screen for the one
 * tapped. listFormatsAvailable gathers formats from the film list held by HomeActivity: once when
 * the view is built, and again whenever the event bus delivers a movies response. A city change
 * only shows a loading indicator until that response arrives. The fragment registers on the bus in
 * onCreate and unregisters in onDestroy, and both paths cast the host to HomeActivity.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Attribute;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.Session;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.events.Event;
import com.brisalin.cinemarkecuador.ui.activities.FormatDetailActivity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.adapters.FormatsAdapter;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class FormatsFragment extends BaseFragment implements FormatsAdapter.OnItemClickListener {

    public static final String SCREEN_NAME = "Formatos";

    @BindView(R.id.recyclerview_promotions)
    RecyclerView mRecyclerItems;

    FormatsAdapter mFormatsAdapter;

    ArrayList<FilmByCity> mFilmList = new ArrayList<>();

    private ArrayList<Theater> theaters;

    private ArrayList<String> formats = new ArrayList<>();

    /**
     * theaters is assigned directly on the instance rather than through the arguments bundle; each
     * movies response replaces it with the activity's theater list.
     */
    public static FormatsFragment newInstance(ArrayList<Theater> theaters) {

        FormatsFragment fragment = new FormatsFragment();
        fragment.theaters = theaters;

        return fragment;
    }

    private void openFormatDetail(String format) {

        // Only an exact, case-sensitive "DBOX" vibrates the device, for 1000 milliseconds.
        if (format.equals("DBOX")) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1000);
        }

        Bundle bundle = new Bundle();
        bundle.putString("com.cinemark.film_selected", format);

        // The theater list goes into the extras only for formats that Util.isFPCFormat rejects, so
        // an FPC format's detail screen gets just the format name.
        if (!Util.isFPCFormat(format)){
            bundle.putParcelableArrayList("com.cinemark.theater_list", theaters);
        }

        Intent intent = new Intent(getContext(), FormatDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    private void listFormatsAvailable() {
        // formats is rebuilt from scratch on each call; the FPC format, when enabled, is added
        // first so it leads the list.
        formats.clear();
        String FPCformat = Util.getKeyFromDatabase("FPC_format");
        loadFormatFPC(FPCformat);

        for (int y = 0; y < mFilmList.size(); y++) {
            for (Session session : mFilmList.get(y).getSessions()) {
                for (Attribute attribute : session.getAttributes()) {
                    Log.d("ATRIBUTE_NAME:", attribute.getShortName());
                    // Deduplication ignores case ("3D" and "3d" are kept once, shown as "3D").
                    // The FPC comparison ignores case and surrounding spaces.
                    if (!convertToUppercase(formats).contains(attribute.getShortName().toUpperCase()) && !FPCformat.toUpperCase().trim().equals(attribute.getShortName().toUpperCase().trim())) {
                        // formats keeps the original case, and names are upper-cased only when
                        // handed to the adapter. Example: with FPC format "Premier" active,
                        // attributes "3D", "3d", "premier " and "2D" give formats ["Premier",
                        // "3D", "2D"], and the adapter shows "PREMIER", "3D", "2D". An attribute
                        // matching the FPC name is skipped even when FPC is inactive.
                        formats.add(attribute.getShortName());
                    }
                }
            }
        }

    }

    private void loadFormatFPC(String FPCformat) {
        // The FPC name is added only when the flag is on and the stored name is non-empty.
        if (validateisActivateFPCFormat()) {
            if (!FPCformat.isEmpty()) {
                formats.add(FPCformat);
            }
        }
    }

    private boolean validateisActivateFPCFormat() {
        String is_active_fpc = Util.getKeyFromDatabase("is_active_fpc_info");
        // True only when the stored value, trimmed and upper-cased, is "TRUE"; an empty value, or
        // anything else such as "yes", gives false.
        return is_active_fpc.isEmpty() ? false : is_active_fpc.toUpperCase().trim().equals("TRUE");
    }

    @Subscribe
    public void onCityChanged(Event.onCityChanged onCityChanged) {
        showLoading(getString(R.string.getting_formats_loading));
    }

    @Subscribe
    public void onMoviesRespone(Event.onMoviesRespone onMoviesRespone) {
        HomeActivity activity = (HomeActivity) getActivity();
        // Theaters and films are refreshed from the activity before the list is rebuilt;
        // mFormatsAdapter is created in onCreateView, so this handler expects the view to exist.
        theaters = activity.getmTheaterList();
        mFilmList = activity.getmFilmList();
        listFormatsAvailable();
        mFormatsAdapter.setItems(convertToUppercase(formats));
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CinemarkApplication.getEventBus().unregister(this);

    }

    public FormatsFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CinemarkApplication.getEventBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle
            savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_promotions_ticket, container, false);
        ButterKnife.bind(this, view);

        HomeActivity activity = (HomeActivity) getActivity();
        // Only the film list is read here; theaters keeps whatever newInstance or the last movies
        // response supplied.
        mFilmList = activity.getmFilmList();
        listFormatsAvailable();

        mRecyclerItems.setItemAnimator(new DefaultItemAnimator());

        mFormatsAdapter = new FormatsAdapter(getContext());
        mFormatsAdapter.setItems(convertToUppercase(formats));
        mFormatsAdapter.setOnItemClickListener(this);

        mRecyclerItems.setAdapter(mFormatsAdapter);

        return view;
    }

    /**
     * Returns a new list, so formats keeps its original case.
     */
    private ArrayList<String> convertToUppercase(ArrayList<String> formats) {
        ArrayList<String> format = new ArrayList<>();
        for (String item : formats) {
            // toUpperCase() without a locale argument uses the device's default locale.
            format.add(item.toUpperCase());
        }
        return format;
    }

    @Override
    public void onFormatClick(String format) {

        openFormatDetail(format);
    }
}
