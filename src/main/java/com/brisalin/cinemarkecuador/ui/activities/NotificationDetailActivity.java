/*
 * Shows one inbox notification from the intent: a NotificationData parcelable plus a list of
 * theaters. The theaters are only handed on to film detail. onCreate fills the header and body and
 * loads the media. It hides both the schedules button and the not-available label. When the tag
 * name is non-empty it asks the city service for the stored city's movies. Films whose corporate
 * id equals the tag collect in mFilmsSelected. showMovieAvailable then reveals exactly one of the
 * two views. The button passes the collected films and the theaters to film detail.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.NotificationData;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.mapper.CityMapper;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.picasso.Picasso;
import com.garnolix.ckc.CmkCore;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * One notification of the inbox: title, text and its video or first picture. When it names a
 * movie, "view schedules" opens that movie if the current city shows it; otherwise a label says it
 * is not available here.
 */
public class NotificationDetailActivity extends NewBaseActivity {

    @BindView(R.id.lab_header)
    TextView labHeader;
    @BindView(R.id.lab_body)
    TextView labBody;
    @BindView(R.id.img_promotion)
    ImageView mImgPromotion;
    @BindView(R.id.button_view_schedules)
    Button buttonViewSchedules;
    @BindView(R.id.lab_movie_not_available_in_current_city)
    View labelMovieNotAvailable;
    @BindView(R.id.videoPromotion)
    VideoView videoPromotion;

    /**
     * Received from the caller and passed unchanged to film detail; nothing on this screen reads
     * it.
     */
    private ArrayList<Theater> mTheaters;
    /**
     * Starts empty, so availability is false until a match is added; more than one film may match
     * the same id, and all are kept.
     */
    private ArrayList<FilmByCity> mFilmsSelected = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_notification_detail;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTheaters = getIntent().getParcelableArrayListExtra("bundle_extra_theaters");
        NotificationData notification = getIntent().getParcelableExtra("bundle_promotion");
        setToolbarTitle(getString(R.string.lab_notifications));

        labHeader.setText(notification.getTitle());
        labBody.setText(notification.getMessage());
        loadMedia(notification);

        // Both start hidden, so neither shows while the lookup is pending, and neither shows at
        // all when the notification names no movie.
        buttonViewSchedules.setVisibility(View.GONE);
        labelMovieNotAvailable.setVisibility(View.GONE);
        buttonViewSchedules.setOnClickListener(v -> openSchedules());
        String movieId = notification.getTag_name();
        if (movieId != null && !movieId.isEmpty()) {
            findMovieInCity(movieId);
        }
    }

    private void loadMedia(NotificationData notification) {
        mImgPromotion.setVisibility(View.GONE);
        videoPromotion.setVisibility(View.GONE);
        // A video wins over pictures; only the first of either is shown.
        if (notification.getVideos() != null && !notification.getVideos().isEmpty()) {
            videoPromotion.setVisibility(View.VISIBLE);
            videoPromotion.setVideoURI(Uri.parse(notification.getVideos().get(0).getVideoUrl()));
            // Playback starts at once, without waiting for the user.
            videoPromotion.start();
        } else if (notification.getPictures() != null && !notification.getPictures().isEmpty()) {
            mImgPromotion.setVisibility(View.VISIBLE);
            // Picasso loads the picture asynchronously and sets it into the view when it arrives.
            Picasso.get().load(notification.getPictures().get(0).getPicture_url()).into(mImgPromotion);
        }
    }

    /**
     * Looks the movie up in the billboard of the stored city, by corporate id.
     */
    private void findMovieInCity(String movieId) {
        String city = SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV);
        // The service is written in Kotlin, so each callback returns Unit.INSTANCE.
        CmkCore.getInstance().getCityServices().getMovies(Util.getTimeStampTheaterAndSessions(), city,
                Util.getIsActiveSendConnectApiToken(), response -> {
                    // A null or empty reply goes straight to the not-available state, since
                    // mFilmsSelected is still empty then.
                    if (response == null || response.getValue().isEmpty()) {
                        showMovieAvailable();
                    } else {
                        // The mapper hands over the films through its own callback; the visibility
                        // update runs only after every film has been compared.
                        CityMapper.mapperTheaterAndSessions(response, films -> {
                            for (FilmByCity film : films) {
                                // movieId is the receiver, so a film with a null corporate id
                                // simply does not match.
                                if (movieId.equals(film.getCorporateFilmId())) {
                                    mFilmsSelected.add(film);
                                }
                            }
                            showMovieAvailable();
                            return Unit.INSTANCE;
                        });
                    }
                    return Unit.INSTANCE;
                });
    }

    private void showMovieAvailable() {
        // With two matching films the button shows and the label hides; with none it is the
        // reverse.
        boolean available = !mFilmsSelected.isEmpty();
        buttonViewSchedules.setVisibility(available ? View.VISIBLE : View.GONE);
        labelMovieNotAvailable.setVisibility(available ? View.GONE : View.VISIBLE);
    }

    private void openSchedules() {
        Bundle filmBundle = new Bundle();
        // The keys are those NewFilmDetailActivity declares for the theater list and the selected
        // films.
        filmBundle.putParcelableArrayList(NewFilmDetailActivity.PARAM_CITIES_LIST, mTheaters);
        filmBundle.putParcelableArrayList(NewFilmDetailActivity.PARAM_FILM_LIST_SELECTED, mFilmsSelected);
        IntentHelper.goToFilmDetails(this, filmBundle);
    }

    @Override
    protected void onPause() {
        // Stops the video while the screen is not visible; nothing resumes it on return.
        videoPromotion.pause();
        super.onPause();
    }
}
