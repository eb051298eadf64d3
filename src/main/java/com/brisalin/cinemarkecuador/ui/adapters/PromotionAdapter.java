/*
 * Lists Promotion items as image rows, each bound by a PromotionViewHolder that loads the picture
 * with Glide and reports taps to an optional listener. The adapter starts either from a caller's
 * list or empty with a context. setItems replaces the list and redraws, and a null list gives zero
 * rows.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Promotion;

import java.util.ArrayList;
import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Promotion> promotions;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public PromotionAdapter(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    public PromotionAdapter(Context context) {
        this.promotions = new ArrayList<>();
        this.context = context;
    }

    public interface OnItemClickListener {
        void onPromotionClick(Promotion promotion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_promotion, parent, false);
        // Each holder keeps the listener that was set when it was created, so set the listener
        // before rows appear.
        return new PromotionViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PromotionViewHolder) holder).bind(promotions.get(position), this.context != null ? this.context : holder.itemView.getContext());
    }

    @Override
    public int getItemCount() {
        return promotions != null ? promotions.size() : 0;
    }

    public void setItems(List<Promotion> promotions) {
        this.promotions = promotions;
        notifyDataSetChanged();
    }

    public Promotion getItem(int position) {
        // A position at or past the size, or a null list, returns null.
        if (promotions != null && promotions.size() > position)
            return promotions.get(position);
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
