/*
 * Holds one promotion row and loads its image with Glide, using a placeholder drawable if the load
 * fails. The image comes from the promotion's mobile post image URL, or from its mobile cover
 * image URL when the post URL is null or empty. The click handler is set once and reports the
 * promotion stored by the latest bind, so a recycled row reports its current item.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Promotion;

public class PromotionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_promotion)
    ImageView imgPromotion;

    Promotion promotion;
    PromotionAdapter.OnItemClickListener mOnItemClickListener;

    public PromotionViewHolder(View itemView, final PromotionAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mOnItemClickListener = onItemClickListener;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, taps do nothing.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onPromotionClick(promotion);
            }
        });
    }

    public void bind(Promotion promotion, Context context) {
        this.promotion = promotion;

        // An empty string counts as absent, so the post URL is used over the cover URL only when
        // it is non-empty.
        if (promotion.getPostImageMobileUrl() != null && !promotion.getPostImageMobileUrl().isEmpty()) {
            Glide.with(context)
                    .load(promotion.getPostImageMobileUrl())
                    .error(R.drawable.placeholder_post_promotion)
                    .into(imgPromotion);
        } else {
            Glide.with(context)
                    .load(promotion.getCoverImageMobileUrl())
                    .error(R.drawable.placeholder_post_promotion)
                    .into(imgPromotion);
        }
    }
}
