/*
 * Shows a list of theaters in a RecyclerView, one row per Theater, with its picture, name, phone,
 * address, favourite star and, when a user location is known, the distance to it. The user
 * location is read once in the constructor from the application singleton, so later location
 * changes do not reach the rows until a new adapter is built. update swaps the backing list and
 * redraws every row, and a tap on a row's panel passes that row's Theater to the listener given at
 * construction.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TheatersByCityAdapter extends RecyclerView.Adapter<TheatersByCityAdapter.itemViewHolder> {

    private Context mContext;
    private ArrayList<Theater> mListTheaters;
    /**
     * Read once at construction; when it is null, no row shows a distance.
     */
    private Location location;
    private TheatersByCityAdapter.onClickListener onClickListener;

    public interface onClickListener {
        void onTheaterSelected(Theater theater);
    }

    /**
     * Starts with an empty list, so getItemCount is zero until update is called.
     */
    public TheatersByCityAdapter(Context ctx, TheatersByCityAdapter.onClickListener onClickListener) {
        this.mContext = ctx;
        this.location = CinemarkApplication.getInstance().getmUserLocation();
        this.onClickListener = onClickListener;
        mListTheaters = new ArrayList<>();
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so later edits to that list appear only
     * after the next notify, and a null list makes getItemCount throw.
     */
    public void update(ArrayList<Theater> theaters) {
        mListTheaters = theaters;
        notifyDataSetChanged();
    }

    @Override
    public TheatersByCityAdapter.itemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating with attachToRoot false lets the RecyclerView add the row itself while the row
        // still gets the parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_theaters, viewGroup, false);
        return new TheatersByCityAdapter.itemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TheatersByCityAdapter.itemViewHolder viewHolder, int i) {

        final Theater theater = mListTheaters.get(i);

        Picasso.get().load(theater.picture).into(viewHolder.mImgTheater);

        // Theater coordinates are strings. A missing one hides the distance; any other must parse
        // as a double, or parseDouble throws NumberFormatException and this row fails to bind.
        if (location != null && theater.getLatitude() != null && !theater.getLatitude().isEmpty()
                && theater.getLongitude() != null && !theater.getLongitude().isEmpty()) {
            viewHolder.mLabDistance.setText(Util.distanceInKmsInString(
                    location.getLatitude(),
                    location.getLongitude(),
                    Double.parseDouble(theater.getLatitude()),
                    Double.parseDouble(theater.getLongitude())));
            viewHolder.mLabDistance.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mLabDistance.setVisibility(View.GONE);
        }

        viewHolder.mLabTitle.setText(theater.getName());
        // An empty telephone string hides the phone label, but its text is still set on every
        // bind.
        viewHolder.mLabPhone.setVisibility(!theater.getTel().isEmpty() ? View.VISIBLE : View.GONE);
        viewHolder.mLabPhone.setText(viewHolder.mLabPhone.getContext().getString(R.string.lab_phone_reserves, theater.getTel()));
        // Joins the two address parts with a space, e.g. "Av. Central" and "Local 5" give "Av.
        // Central Local 5"; an empty second part leaves a trailing space.
        viewHolder.mLabAddress.setText(theater.getAddress() + " " + theater.getAddress2());

        // Both branches set the star because a recycled row keeps its previous image: filled when
        // isSelect is true, outline otherwise.
        if (theater.isSelect()) {
            Picasso.get().load(R.drawable.ic_star_black).into(viewHolder.mImgFav);
        } else {
            Picasso.get().load(R.drawable.ic_shape_star).into(viewHolder.mImgFav);
        }

        // A new listener on each bind captures this row's Theater, so a recycled row always
        // reports the theater it currently shows.
        viewHolder.mPanelTheater.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.onTheaterSelected(theater);
                    }
                });

    }

    @Override
    public int getItemCount() {
        return mListTheaters.size();
    }

    class itemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_theater)
        ImageView mImgTheater;
        @BindView(R.id.lab_distance)
        TextView mLabDistance;
        @BindView(R.id.lab_theater)
        TextView mLabTitle;
        @BindView(R.id.lab_address)
        TextView mLabAddress;
        @BindView(R.id.lab_phone)
        TextView mLabPhone;
        @BindView(R.id.panel_theater)
        LinearLayout mPanelTheater;
        @BindView(R.id.img_fav)
        ImageView mImgFav;

        itemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
