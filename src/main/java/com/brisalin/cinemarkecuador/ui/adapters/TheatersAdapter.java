/*
 * Lists theaters with a star toggle and caps how many can be marked as favourites. Selection lives
 * on each Theater object: it is read when a row is bound and flipped when the row is tapped, so it
 * survives row recycling and can be read back through getmListTheaters. Each tap recounts the
 * selected theaters over the whole list and compares the count with the cap given at construction.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.ui.views.TextViewLight;

import java.util.ArrayList;

public class TheatersAdapter extends RecyclerView.Adapter<TheatersAdapter.itemViewHolder> {

    private Context mContext;
    private ArrayList<Theater> mListTheaters;
    /**
     * Upper limit on selected theaters, checked on every tap.
     */
    private int maxFavTheaters;

    /**
     * Preset caps offered to callers of the constructor.
     */
    public static final int maxFavTheatersOnStart = 3;
    public static final int maxFavTheatersOnUpdate = 1;

    public TheatersAdapter(Context context, int maxFavTheaters){
        this.mContext = context;
        this.maxFavTheaters = maxFavTheaters;
        mListTheaters = new ArrayList<>();
    }

    /**
     * Empties the current list object, then adopts the given list by reference and redraws all
     * rows. Later edits to listTheaters appear after the next refresh.
     */
    public void update(ArrayList<Theater> listTheaters){

        mListTheaters.clear();
        mListTheaters = listTheaters;

        notifyDataSetChanged();
    }

    public ArrayList<Theater> getmListTheaters() {
        return mListTheaters;
    }


    @Override
    public itemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_theater_fav, parent, false);
        return new itemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final itemViewHolder holder, final int position) {

        final Theater theater = mListTheaters.get(position);

        holder.mLabTitle.setText(theater.getName());
        holder.mImgFav.setImageDrawable(!theater.isSelect() ? mContext.getResources().getDrawable(R.drawable.ic_star_border_black) : mContext.getResources().getDrawable(R.drawable.ic_star_black));

        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Below the cap a tap toggles the theater; at the cap only deselection works. With
                // a cap of 3 and two selected, tapping a new theater selects a third. After that,
                // taps on unselected theaters do nothing until one is cleared.
                if (quantity() < maxFavTheaters) {

                    if (theater.isSelect()) {
                        theater.setSelect(false);
                        holder.mImgFav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_border_black));

                    } else {

                        theater.setSelect(true);
                        holder.mImgFav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_black));


                    }

                }else{

                    if (theater.isSelect()) {
                        theater.setSelect(false);
                        holder.mImgFav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_star_border_black));

                    }
                }

            }
        });
    }

    /**
     * Counts the selected theaters across the whole list, not just the visible rows, so the cap
     * covers all theaters.
     */
    private int quantity() {
        int result = 0;
        for (Theater item : mListTheaters) {
            if (item.isSelect()) {
                result++;
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return mListTheaters.size();
    }

    class itemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lab_theater_name)
        TextViewLight mLabTitle;

        @BindView(R.id.item_theater)
        LinearLayout mItem;

        @BindView(R.id.img_fav)
        ImageView mImgFav;

        itemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
