/*
 * Shows the theater list in a RecyclerView and lets the user pick between one and three favorite
 * theaters. Each row shows a Theater's image, name, phone and address, plus its distance from the
 * user when that can be worked out. Tapping the row goes to the onTheaterClick listener, while
 * tapping the star subscribes to or unsubscribes from the theater's group through SubscribeGroup.
 * The Theater objects' select flags are the shared state: quantity counts them to enforce the
 * limits, the subscription callbacks flip them, and saveTheaters writes the selected ids to app
 * settings after each change.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.SubscribeGroup;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.TheaterSubscriptions;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;

public class FavTheatersAdapter extends RecyclerView.Adapter<FavTheatersAdapter.itemViewHolder> {

    private Context mContext;
    private ArrayList<Theater> mListTheaters;
    private onTheaterClick listener;
    /**
     * Read once at construction and never reassigned, so if it is null then, rows never show a
     * distance.
     */
    private Location location;
    private SubscribeGroup subscribeGroup;
    /**
     * Bounds on selected favorites: the star cannot add a fourth favorite or remove the last one.
     */
    private static final int maxFavTheaters = 3;
    private static final int minFavTheaters = 1;
    /**
     * Counts subscriptions started but not yet answered. It is added to quantity so quick taps on
     * several stars cannot push the total past maxFavTheaters.
     */
    private int pendingSubscriptions = 0;

    public FavTheatersAdapter(Context context,onTheaterClick listener,SubscribeGroup subscribeGroup) {
        this.mContext = context;
        this.listener = listener;
        this.location = CinemarkApplication.getInstance().getmUserLocation();
        mListTheaters = new ArrayList<>();
        this.subscribeGroup = subscribeGroup;
    }

    public ArrayList<Theater> getmListTheaters() { return mListTheaters; }

    public void setmListTheaters(ArrayList<Theater> mlistTheaters) { this.mListTheaters = mlistTheaters; }

    /**
     * A different list empties the old one before replacing it. Passing the current list skips the
     * clear, which would otherwise wipe the data being set.
     */
    public void update(ArrayList<Theater> mlistTheaters) {
        if (mListTheaters != mlistTheaters) mListTheaters.clear();
        setmListTheaters(mlistTheaters);
        notifyDataSetChanged();
    }

    /**
     * Counts selected theaters across the whole list, not only the visible rows, and is recomputed
     * on each star tap.
     */
    private int quantity() {
        int i = 0;
        for (Theater theater : mListTheaters) {
            if (theater.isSelect()) i++;
        }
        return i;
    }

    @Override
    public itemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_theaters, parent, false);
        itemViewHolder holder = new itemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final itemViewHolder holder, final int position) {
        //agarramos un item
        final Theater theater = mListTheaters.get(position);

        final String urlPicture = theater.picture;
        Glide.with(mContext).load(urlPicture).into(holder.mImgTheater);

        // Distance needs the user location and both coordinates as non-empty strings. A
        // non-numeric coordinate makes parseDouble throw NumberFormatException.
        if (this.location != null && theater.getLatitude() != null && !theater.getLatitude().isEmpty()
                && theater.getLongitude() != null && !theater.getLongitude().isEmpty()) {
            double latdestination,longdestination,latorigin,longorigin;
            latdestination = Double.parseDouble(theater.getLatitude());
            longdestination = Double.parseDouble(theater.getLongitude());
            latorigin = location.getLatitude();
            longorigin = location.getLongitude();
            holder.mLabDistance.setText(Util.distanceInKmsInString(latorigin, longorigin, latdestination, longdestination));
            holder.mLabDistance.setVisibility(View.VISIBLE);
        }else{
            holder.mLabDistance.setVisibility(View.GONE);
        }

        /*
         * lo colocamos en la vista
         */
        holder.mLabTitle.setText(theater.getName());

        if (theater.isSelect()){
            holder.mImgFav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_black));
        }else {
            holder.mImgFav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_border_black));
        }

        /*
         * definimos el click sobre el item
         */
        holder.mPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.theaterSelected(theater);
            }
        });

        int vis = theater.getTel().isEmpty() ? View.GONE : View.VISIBLE;
        holder.mLabPhone.setVisibility(vis);
        holder.mLabPhone.setText(holder.mLabPhone.getContext().getString(R.string.lab_phone_reserves, theater.getTel()));
        holder.mLabAddress.setText(String.format("%s %s %s", theater.getAddress()," ", theater.getAddress2()));

        /*
         * se define la acción del item fav de un teatro
         */
        holder.mImgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fewer than three selected, the star toggles. With three selected, only
                // deselection is possible, and that path skips the minimum and
                // checkFavoriteTheater tests.
                if (quantity() < maxFavTheaters) {
                    if (theater.isSelect()) {
                        // Refuses to remove the only favorite, keeping at least minFavTheaters
                        // selected.
                        if (quantity() == minFavTheaters) return;
                        if (!Util.checkFavoriteTheater(theater)) return;
                        toUnsubscribeTheater(holder, theater);
                    } else {
                        // Example: two selected plus one pending gives 3 >= 3, so the tap is
                        // ignored until that subscription finishes.
                        if (quantity() + pendingSubscriptions >= maxFavTheaters) return;
                        holder.showProgress();
                        pendingSubscriptions++;
                        // The select flag, icon and saved ids change only when the group call
                        // reports back, so the spinner covers the wait.
                        subscribeGroup.subscribeToAGroup(new TheaterSubscriptions(theater.getName()), (ok, msg) -> {
                           holder.hideProgress();
                           pendingSubscriptions--;
                           theater.setSelect(true);
                           holder.mImgFav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_black));
                           saveTheaters();
                           return Unit.INSTANCE;
                        });
                    }
                } else {
                    //removemos
                    if (theater.isSelect()) toUnsubscribeTheater(holder, theater);
                }
            }
        });
    }

    /**
     * Shows the spinner on the row and asks SubscribeGroup to drop the theater's group by name. On
     * the reply it clears the flag, restores the empty star and saves the remaining ids.
     */
    private void toUnsubscribeTheater(itemViewHolder holder, Theater theater) {
        holder.showProgress();
        subscribeGroup.toUnsubscribe(Collections.singletonList(theater.getName()), (ok, msg) -> {
           holder.hideProgress();
           theater.setSelect(false);
           holder.mImgFav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_border_black));
           saveTheaters();
           return Unit.INSTANCE;
        });
    }

    /**
     * Joins the ids of selected theaters with commas, so ids 4 and 9 give "4,9", and stores them
     * under a fixed settings key.
     */
    private void saveTheaters() {
        StringBuilder builder = new StringBuilder();
        String separator = "";

        for (Theater theater: mListTheaters) {
            if (theater.isSelect()) {
                builder.append(separator).append(theater.getId());
                separator = ",";
            }
        }
        String stringIds = String.valueOf(builder);

        // With nothing selected the string is empty and the stored value is left unchanged.
        if (stringIds.length() > 0) {
            SharedPreferencesHelperAppSettings.saveString("com.android.android.theater_fav",stringIds);
        }
    }

    @Override
    public int getItemCount() {
        return mListTheaters.size();
    }

    /**
     * Row views are injected by ButterKnife in the constructor, through the generated binding
     * class.
     */
    class itemViewHolder extends RecyclerView.ViewHolder {

        itemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @BindView(R.id.lab_theater)
        com.brisalin.cinemarkecuador.ui.views.TextView mLabTitle;
        @BindView(R.id.lab_phone)
        com.brisalin.cinemarkecuador.ui.views.TextView mLabPhone;
        @BindView(R.id.lab_distance)
        com.brisalin.cinemarkecuador.ui.views.TextView mLabDistance;
        @BindView(R.id.lab_address)
        TextView mLabAddress;
        @BindView(R.id.img_fav)
        ImageView mImgFav;
        @BindView(R.id.panel_theater)
        LinearLayout mPanel;
        @BindView(R.id.img_theater)
        ImageView mImgTheater;
        @BindView(R.id.progress_loading)
        ProgressBar progressLoading;

        /**
         * The spinner takes the star's place while a subscribe or unsubscribe request is pending,
         * and hideProgress reverses it.
         */
        public void showProgress() {
            progressLoading.setVisibility(View.VISIBLE);
            mImgFav.setVisibility(View.GONE);
        }

        public void hideProgress() {
            progressLoading.setVisibility(View.GONE);
            mImgFav.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives taps on a row's panel, which are separate from the star's favorite toggle.
     */
    public interface onTheaterClick{
        void theaterSelected(Theater theater);
    }
}
