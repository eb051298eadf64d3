/*
 * Holds one product row and shows a Picture's title and image. Picasso loads the image and falls
 * back to the platform error icon if the load fails. The click handler is set once in the
 * constructor and reports whichever Picture the latest bind call stored, so a recycled row reports
 * its current item.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Picture;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.squareup.picasso.Picasso;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_promotion)
    ImageView imgPromotion;
    @BindView(R.id.lab_name)
    TextView mLabName;

    Picture promotion;
    NewProductAdapter.OnItemClickListener mOnItemClickListener;

    public ProductViewHolder(View itemView, final NewProductAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mOnItemClickListener = onItemClickListener;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener was given, taps are ignored.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onPromotionClick(promotion);
            }
        });
    }

    public void bind(Picture promotion) {
        this.promotion = promotion;
        mLabName.setText(promotion.getTitle());
        Picasso.get().load(promotion.getPicture_url()).error(android.R.drawable.stat_notify_error).into(imgPromotion);
    }
}
