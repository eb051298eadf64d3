/*
 * Tutorial page that inflates fragment_scene_two and binds its value label with ButterKnife. Once
 * the view exists, it fills that label with the card price stored under the key elitePriceCard.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.Util;

/**
 * Tutorial page about the loyalty card, with its price from the remote configuration.
 */
public class SceneTwoFragment extends Fragment {

    @BindView(R.id.lab_value)
    TextView mLabMessageValues;

    public static Fragment newInstance() {
        return new SceneTwoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene_two, container, false);
        // Binding has to happen here, before onViewCreated reads mLabMessageValues, or that field
        // would still be null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Before the first configuration download there is no price: the layout text stays.
        String price = Util.getKeyFromDatabase("elitePriceCard");
        if (price != null && !price.isEmpty()) {
            // The stored price is text. It is parsed as a double, passed through
            // Util.removeDecimals and placed into lab_register_now. A value that is not a number
            // makes Double.parseDouble throw NumberFormatException.
            mLabMessageValues.setText(getString(R.string.lab_register_now,
                    Util.removeDecimals(Double.parseDouble(price))));
        }
    }
}
