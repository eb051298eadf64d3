/*
 * Lists Picture items as product rows, handing each item to a ProductViewHolder that reports taps
 * to an optional listener. setItems replaces the list and redraws every row. A null list gives
 * zero rows.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Picture;

import java.util.List;

public class NewProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Picture> promotions;
    private OnItemClickListener onItemClickListener;

    public NewProductAdapter(List<Picture> promotions) {
        this.promotions = promotions;
    }

    public interface OnItemClickListener {
        void onPromotionClick(Picture promotion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_product, parent, false);
        // Each holder captures the listener when it is created. Call setOnItemClickListener before
        // the rows first appear, because holders made earlier keep the old listener.
        return new ProductViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProductViewHolder) holder).bind(promotions.get(position));
    }

    @Override
    public int getItemCount() {
        return promotions != null ? promotions.size() : 0;
    }

    public void setItems(List<Picture> promotions) {
        this.promotions = promotions;
        notifyDataSetChanged();
    }

    public Picture getItem(int position) {
        // A position at or past the size, or a null list, returns null.
        if (promotions != null && promotions.size() > position)
            return promotions.get(position);
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
