/*
 * Tutorial page that shows only the fragment_scene_four layout. newInstance creates it with no
 * arguments, and onCreateView inflates that layout.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brisalin.cinemarkecuador.R;

/**
 * A page of the tutorial.
 */
public class SceneFourFragment extends Fragment {

    public static Fragment newInstance() {
        return new SceneFourFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_scene_four, container, false);
    }
}
