/*
 * Lists the format codes passed in the Intent, upper-cased, in a RecyclerView, and on a tap sends
 * the chosen code to the format information screen through IntentHelper.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.adapters.FormatsAdapter;
import com.brisalin.cinemarkecuador.util.IntentHelper;

import java.util.ArrayList;

public class FormatsActivity extends NewBaseActivity
    implements FormatsAdapter.OnItemClickListener {
    public static final String PARAM_FORMAT_LIST = "format_list";
    @BindView(R.id.recyclerview_promotions) RecyclerView mRecyclerItems;
    ArrayList<String> formats;
    FormatsAdapter mFormatsAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_formats;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.lab_formats));
        formats = getIntent().getExtras().getStringArrayList(PARAM_FORMAT_LIST);
        initViews();
    }

    private void initViews(){
        mRecyclerItems.setItemAnimator(new DefaultItemAnimator());
        mFormatsAdapter=new FormatsAdapter(this);
        // The adapter gets an upper-cased copy, leaving the list from the extras as received; e.g.
        // "imax" is shown and reported on click as "IMAX".
        mFormatsAdapter.setItems(convertToUppercase(formats));
        mFormatsAdapter.setOnItemClickListener(this);
        mRecyclerItems.setAdapter(mFormatsAdapter);
    }

    private ArrayList<String> convertToUppercase(ArrayList<String> formats){
        ArrayList<String> arrayListAux=new ArrayList<>();
        // Copies in order, one entry per input, so duplicates stay.
        for (String f : formats){
            arrayListAux.add(f.toUpperCase());
        }
        return arrayListAux;
    }

    @Override
    public void onFormatClick(String item) {

        Bundle extras = new Bundle();
        // The clicked code is the upper-cased string from the adapter, passed under the key
        // "format_selected_toshow".
        extras.putString("format_selected_toshow", item);
        IntentHelper.goToFormatInfo(this,extras);

    }
}
