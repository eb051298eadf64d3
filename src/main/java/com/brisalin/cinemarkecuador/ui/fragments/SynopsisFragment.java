/*
 * Detail page for one film. newInstance stores the film as a parcelable argument and onCreate
 * reads it back. onViewCreated then fills the synopsis, duration, cast and genre labels and
 * prepares the trailer video. The genre can arrive later through loadGenre, so it is kept in
 * mGenre, and showGenre displays it once both the label and the value exist. The trailer is paused
 * in onPause, and the host can also pause it through pauseVideo.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Cast;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.ui.activities.NewFilmDetailActivity;

/**
 * "Synopsis" page of the movie detail: the synopsis, genre, duration and cast, and the trailer,
 * which plays in place.
 */
public class SynopsisFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the film and onCreate reads it back.
     */
    private static final String PARAM_FILM = "param.film.selected";

    private FilmByCity mFilm;
    private String mGenre;
    private VideoView mVideoTrailer;
    private TextView mLabGenre;

    public static SynopsisFragment newInstance(FilmByCity film) {
        SynopsisFragment fragment = new SynopsisFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_FILM, film);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs the arguments set by newInstance. Without them, getArguments() returns null
        // and this line throws.
        mFilm = getArguments().getParcelable(PARAM_FILM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_synopsis, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.lab_synopsis)).setText(mFilm.getSynopsis());
        ((TextView) view.findViewById(R.id.lab_duration))
                .setText(getString(R.string.lab_duration, mFilm.getRunTime()));
        ((TextView) view.findViewById(R.id.lab_cast)).setText(getCast());
        mLabGenre = view.findViewById(R.id.lab_genre);
        // showGenre is also called here so that a genre delivered by loadGenre before the view
        // existed is shown now.
        showGenre();

        mVideoTrailer = view.findViewById(R.id.video_trailer);
        String trailerUrl = mFilm.getTrailerUrl();
        // With no trailer URL, the video view is removed from the layout. Otherwise a
        // MediaController anchored to the view supplies the playback controls. The URI is only set
        // here; playback is not started.
        if (trailerUrl == null || trailerUrl.isEmpty()) {
            mVideoTrailer.setVisibility(View.GONE);
        } else {
            MediaController mediaController = new MediaController(getContext());
            mediaController.setAnchorView(mVideoTrailer);
            mVideoTrailer.setMediaController(mediaController);
            mVideoTrailer.setVideoURI(Uri.parse(trailerUrl));
        }
    }

    /**
     * Joins each cast member as "first last" with ", " between them, so two members give "first1
     * last1, first2 last2". A null cast list gives an empty string.
     */
    private String getCast() {
        StringBuilder cast = new StringBuilder();
        if (mFilm.getCast() != null) {
            for (Cast actor : mFilm.getCast()) {
                // A separator goes before every name except the first.
                if (cast.length() > 0) {
                    cast.append(", ");
                }
                cast.append(actor.getFirstName()).append(' ').append(actor.getLastName());
            }
        }
        return cast.toString();
    }

    /**
     * Shows the genre, which arrives after the page has been built.
     */
    public void loadGenre(Bundle args) {
        mGenre = args.getString(NewFilmDetailActivity.PARAM_FILM_GENRE);
        showGenre();
    }

    private void showGenre() {
        // Works in either order. Before the view exists, the label is null and only mGenre is
        // kept. Before loadGenre runs, the genre is null and the label keeps its layout text.
        if (mLabGenre != null && mGenre != null) {
            mLabGenre.setText(getString(R.string.lab_genre, mGenre));
        }
    }

    /**
     * Stops the trailer when the page is left.
     */
    public void pauseVideo() {
        // mVideoTrailer stays null until onViewCreated runs, so a call before then does nothing.
        if (mVideoTrailer != null && mVideoTrailer.isPlaying()) {
            mVideoTrailer.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }
}
