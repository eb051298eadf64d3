/*
 * Shows a promotional movie popup whose image, title, category, click-through link and shadow
 * overlay are all read from locally stored configuration keys. onCreateView binds the views, looks
 * up the promo configuration and its pictures, and fills in or hides each part. onViewCreated then
 * hides the buy label when purchases are restricted, or closes the dialog when no movie id is
 * stored. A buy tap dismisses the dialog and hands the stored id to the target fragment, which
 * onAttach casts to onPurchaseListener. onResume sizes the window to a share of the screen each
 * time the dialog resumes.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Configuration;
import com.brisalin.cinemarkecuador.domain.ConfigurationDao;
import com.brisalin.cinemarkecuador.domain.Picture;
import com.brisalin.cinemarkecuador.domain.PictureDao;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoviePromoDialog extends DialogFragment {

    @BindView(R.id.viewLineaTitle)
    View viewLineaTitle;
    @BindView(R.id.relative_movie_promo)
    RelativeLayout relativeMoviePromo;
    @BindView(R.id.relative_shadow_movie)
    RelativeLayout relativeShadowMovie;
    @BindView(R.id.film_title)
    TextView mLabFilm;
    @BindView(R.id.img_film)
    ImageView mImgFilm;
    @BindView(R.id.lab_movie_cat)
    TextView mLabMovieCat;
    @BindView(R.id.lab_buy)
    TextView mLabBuy;
    Context ctx;
    /**
     * Holds the important-movie-id value read in onCreateView; onViewCreated checks it for null
     * and onBuyClick passes it to the listener.
     */
    String id;

    public static MoviePromoDialog newInstance(Context ctx) {
        MoviePromoDialog dialog = new MoviePromoDialog();
        dialog.ctx = ctx;
        return dialog;
    }


    /**
     * Implemented by the target fragment, which receives the movie id when the user taps buy.
     */
    public interface onPurchaseListener {
        void onBuyClick(String id);
    }

    onPurchaseListener mListener;

    public MoviePromoDialog() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener comes from getTargetFragment, not from the host context, so the caller must
        // set a target fragment that implements onPurchaseListener. A null target gives a null
        // listener, and a target of another type fails the cast, leaving mListener unchanged.
        try {
            this.mListener = (onPurchaseListener) getTargetFragment();
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the dialog does not keep holding the target fragment.
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // The window takes 85% of the display width and 90% of its height; on a 1080x1920 display
        // that is 918x1728 pixels.
        int width = (int) (size.x * 0.85);
        int height = (int) (size.y * 0.90);

        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
        // Touches outside the window no longer close the dialog, and the window background is made
        // transparent so only the inflated layout is drawn.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_moviepromo, container, false);
        ButterKnife.bind(this, view);

        // The id is read before the configuration check, so it is set even when no promo image
        // configuration exists.
        id = Util.getKeyFromDatabase("important-movie-id");
        ConfigurationDao configurationDao = CinemarkApplication.getInstance().getDaoSession().getConfigurationDao();
        // When no row is named important-movie-image this is null; the views then keep their
        // layout defaults and the promo area gets no click handler.
        Configuration configuration = configurationDao.queryBuilder().where(ConfigurationDao.Properties.Name.eq("important-movie-image")).unique();

        if (configuration != null) {
            PictureDao pictureDao = CinemarkApplication.getInstance().getDaoSession().getPictureDao();
            List<Picture> pictures = pictureDao.queryBuilder().where(PictureDao.Properties.ConfigurationId.eq(configuration.getId())).list();

            String picUrl = "";
            // The loop leaves picUrl holding the URL of the last picture in the list; with an
            // empty list it stays empty and no image is loaded.
            for (Picture picture : pictures) {
                picUrl = picture.getPicture_url();
            }

            if (picUrl != null && !picUrl.isEmpty()) {
                Picasso.get().load(picUrl).into(mImgFilm);
            }

            String title = Util.getKeyFromDatabase("important-movie-name");
            // An empty name hides both the title and its divider line.
            if (title.isEmpty()) {
                mLabFilm.setVisibility(View.GONE);
                viewLineaTitle.setVisibility(View.GONE);
            } else {
                mLabFilm.setVisibility(View.VISIBLE);
                viewLineaTitle.setVisibility(View.VISIBLE);
                mLabFilm.setText(title);
            }

            String cat = Util.getKeyFromDatabase("important-movie-title");
            // This branch only hides the category label; when a value exists, the label relies on
            // its layout visibility.
            if (cat.isEmpty()) {
                mLabMovieCat.setVisibility(View.GONE);
            } else {
                mLabMovieCat.setText(cat);
            }

            // Tapping the promo area opens the stored link with ACTION_VIEW and closes the dialog;
            // an empty link makes the tap do nothing.
            relativeMoviePromo.setOnClickListener(v -> {
                String link = Util.getKeyFromDatabase("url_redirect_popup_movie_promo");
                if (!link.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    dismiss();
                }
            });

            String activeShadow = Util.getKeyFromDatabase("active_shadow_popup_movie_promo");
            // The shadow overlay shows only when the stored value is exactly the string true.
            relativeShadowMovie.setVisibility(activeShadow.equals("true") ? View.VISIBLE : View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String restrict = Util.getKeyFromDatabase("restrict-important-movie-purchase");

        // Restricted purchases hide the buy label but keep the dialog open; otherwise, when
        // onCreateView found no stored movie id, the dialog is dismissed at once.
        if (restrict.equals("true")) {
            mLabBuy.setVisibility(View.GONE);
        } else if (id == null) {
            dismiss();
        }
    }

    @OnClick(R.id.lab_buy)
    void onBuyClick() {
        // The dialog is dismissed before the listener runs, so the target fragment receives the id
        // after the popup has closed.
        dismiss();
        mListener.onBuyClick(id);
    }

    @OnClick(R.id.lab_skip)
    void onSkip() {
        dismiss();
    }
}
