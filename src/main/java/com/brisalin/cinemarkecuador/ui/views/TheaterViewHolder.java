/*
 * Renders one collapsible theater header row in an expandable list, showing the group title, a
 * favorite icon, an optional distance and an arrow that rotates when the group opens or closes.
 * The list library drives expand and collapse. setTheaterName fills the row from a group and a
 * FilmByCity. The distance is shown only when both the user's location and the theater's
 * coordinates are present. Every other path, including an exception, hides it.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.location.Location;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.util.Util;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class TheaterViewHolder extends GroupViewHolder {

    @BindView(R.id.lab_theater_name)
    TextView mLabTheaterName;
    @BindView(R.id.lab_distance)
    TextView mLabDistance;
    @BindView(R.id.item_theater)
    ImageView mImageArrow;
    @BindView(R.id.img_fav)
    ImageView mImgFav;

    public TheaterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void expand() {
        animateExpand();
    }

    @Override
    public void collapse() {
        animateCollapse();
    }

    public void setTheaterName(ExpandableGroup group, FilmByCity film){

        // Favorite status is looked up by theater id. GONE removes the icon from the layout, so no
        // blank space is left.
        mImgFav.setVisibility(Util.isFavTheater(film.getTheater().getId()) ? View.VISIBLE : View.GONE);

        // The user location comes from the application singleton and can be null. In that case the
        // distance label is hidden below.
        Location location = CinemarkApplication.getInstance().getmUserLocation();

        mLabTheaterName.setText( group.getTitle() );
        try {
            if (location != null) {
                // Both coordinate strings must be non-null and non-empty. Only then are they
                // parsed.
                if (film.getTheater() != null && film.getTheater().getLatitude() != null && !film.getTheater().getLatitude().isEmpty() && film.getTheater().getLongitude() != null && !film.getTheater().getLongitude().isEmpty()) {
                    // parseDouble throws on a non-numeric coordinate. The catch below then hides
                    // the distance label.
                    mLabDistance.setText(Util.distanceInKmsInString(location.getLatitude(), location.getLongitude(), Double.parseDouble(film.getTheater().getLatitude()), Double.parseDouble(film.getTheater().getLongitude())));
                    // The label is made VISIBLE explicitly because a recycled holder may still
                    // carry GONE from an earlier bind.
                    mLabDistance.setVisibility(View.VISIBLE);
                } else {
                    mLabDistance.setVisibility(View.GONE);
                }
            }else{
                mLabDistance.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            mLabDistance.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the arrow from 360 to 180 degrees around its own centre (pivot 0.5 of its width and
     * height) over 300 ms. fillAfter keeps it at 180 when the animation ends instead of snapping
     * back.
     */
    private void animateExpand() {
        RotateAnimation rotate =
                new RotateAnimation(360, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        mImageArrow.setAnimation(rotate);
    }

    /**
     * Mirror of animateExpand: turns the arrow from 180 back to 360, which equals 0, so the arrow
     * returns to its resting orientation.
     */
    private void animateCollapse() {
        RotateAnimation rotate =
                new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        mImageArrow.setAnimation(rotate);
    }
}
