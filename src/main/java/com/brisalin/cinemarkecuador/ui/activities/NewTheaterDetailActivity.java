/*
 * Screen for one theater's schedule, built from the Theater parcelable in the intent extras.
 * onCreate titles the toolbar with its name and requests the server time. On a fresh start it also
 * shows a loading dialog and adds SchedulesTheaterFragment. moviesProcessed, the
 * MidnightDialogFragment.onProcessMovies callback, hides the dialog, and loadFormats rebuilds the
 * strip of format views. getmCurrentDate hands out the date kept here. Activity results are passed
 * on to every attached fragment.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.net.responses.TimeResponse;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.dialog.MidnightDialogFragment;
import com.brisalin.cinemarkecuador.ui.fragments.SchedulesTheaterFragment;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One theater's schedule by day, hosted in SchedulesTheaterFragment, with the icons of the formats
 * its sessions have. It also keeps the server date the fragment uses for releases.
 */
public class NewTheaterDetailActivity extends NewBaseActivity
        implements MidnightDialogFragment.onProcessMovies, Callback<TimeResponse> {

    /**
     * Intent extra key for the Theater parcelable; onCreate needs it present to read the name and
     * build the fragment.
     */
    public static final String PARAM_THEATER_SELECTED = "com.android.theater.selected";

    /**
     * The device date until the server time arrives, so it is never null.
     */
    private Date mCurrentDate = new Date();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_theater_detail;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theater theater = getIntent().getExtras().getParcelable(PARAM_THEATER_SELECTED);
        setToolbarTitle(theater.getName());
        // Sent on every creation, including after rotation, because mCurrentDate is not saved in
        // the instance state.
        mCinemarkApi.getCurrentTime("http://cinema-api.example/api/v1/appConfigurations/getCurrentTime").enqueue(this);
        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // Dismissed when the fragment reports its films processed.
            showLoading(getString(R.string.loading));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentPanel, SchedulesTheaterFragment.newInstance(theater))
                    .commit();
        }
    }

    @Override
    public void moviesProcessed() {
        dismissLoading();
    }

    /**
     * Shows each format once, as its icon or, for codes without one, as text.
     */
    public void loadFormats(ArrayList<String> formats) {
        LinearLayout panelFormats = findViewById(R.id.panel_formats);
        // Cleared first, so each call replaces the strip instead of appending to it.
        panelFormats.removeAllViews();
        for (String format : formats) {
            // String switch matches with equals, so it is case-sensitive; for example "imax" takes
            // the default branch and is shown as text.
            switch (format) {
                case "2D":
                    addImageView(R.drawable.ic_2d_small, panelFormats);
                    break;
                case "XD":
                    addImageView(R.drawable.ic_xd_small, panelFormats);
                    break;
                case "3D":
                    addImageView(R.drawable.ic_real3d_small, panelFormats);
                    break;
                case "PRE":
                    addImageView(R.drawable.ic_premier_small, panelFormats);
                    break;
                case "BIS":
                    addImageView(R.drawable.ic_bistro_black_small, panelFormats);
                    break;
                case "DBOX":
                    addImageView(R.drawable.ic_dbox_small, panelFormats);
                    break;
                case "IMAX":
                    addImageView(R.drawable.ic_imax_small, panelFormats);
                    break;
                default:
                    TextView txtFormat = new TextView(this);
                    txtFormat.setLayoutParams(getFormatParams());
                    txtFormat.setTextColor(getResources().getColor(R.color.gray_text));
                    // getDimension already returns pixels, so the size is set in px units; the
                    // default sp unit would scale it a second time.
                    txtFormat.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_small_text));
                    txtFormat.setText(format);
                    panelFormats.addView(txtFormat);
            }
        }
    }

    private void addImageView(int drawable, LinearLayout panelFormats) {
        ImageView imgFormat = new ImageView(this);
        imgFormat.setLayoutParams(getFormatParams());
        // Set as the background, so the wrap-content view takes the drawable's own size.
        imgFormat.setBackgroundResource(drawable);
        panelFormats.addView(imgFormat);
    }

    /**
     * Each view gets a new params object with equal left and right margins and no vertical ones,
     * so two neighbouring items sit two margins apart.
     */
    private LinearLayout.LayoutParams getFormatParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.default_spacing_nano);
        params.setMargins(margin, 0, margin, 0);
        return params;
    }

    public Date getmCurrentDate() {
        return mCurrentDate;
    }

    @Override
    public void onResponse(Call<TimeResponse> call, Response<TimeResponse> response) {
        // An unsuccessful response, an empty body or a time that does not parse leaves the
        // previous date in place.
        if (response.isSuccessful() && response.body() != null) {
            Date serverDate = DateUtils.getDateFromStringVista(response.body().getCurrent_time());
            if (serverDate != null) {
                mCurrentDate = serverDate;
            }
        }
    }

    /**
     * On a network failure the device date taken at construction stays in use.
     */
    @Override
    public void onFailure(Call<TimeResponse> call, Throwable t) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login, update-data and e-mail verification results reach the schedule fragment.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
