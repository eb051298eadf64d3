/*
 * Shows one promotion's picture and its description, taken from the launching intent. onCreate
 * reads the Picture parcelable under BUNDLE_EXTRA_PROMOTION, sets the toolbar title and calls
 * setData. setData hides the title label, sets the description and defers the image load until the
 * ImageView has been laid out. Picasso loads the image with a transformation built from the view,
 * and an error drawable is shown if the load fails.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Picture;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.util.ImageTransformation;
import com.squareup.picasso.Picasso;

public class DetailProductActivity extends NewBaseActivity {

    public static final String BUNDLE_EXTRA_PROMOTION = "bundle_product";

    @BindView(R.id.lab_conditions)
    TextView mLabConditions;

    @BindView(R.id.lab_title_conditions)
    TextView mLabTitle;

    @BindView(R.id.img_promotion)
    ImageView mImgPromotion;

    private Picture mPromotion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must have extras. A missing picture leaves mPromotion null, and
        // setData then only hides the title.
        mPromotion = getIntent().getExtras().getParcelable(BUNDLE_EXTRA_PROMOTION);
        setToolbarTitle(getString(R.string.lab_products));
        setData();
    }

    private void setData() {
        mLabTitle.setVisibility(View.GONE);
        if (mPromotion != null) {
            final String imageUrl = mPromotion.getPicture_url();

            // Waits for a layout pass so the view is measured before ImageTransformation receives
            // it.
            mImgPromotion.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener right away means the image loads once instead
                            // of on every layout pass.
                            mImgPromotion.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            Picasso.get()
                                    .load(imageUrl)
                                    .transform(ImageTransformation.getTransformation(mImgPromotion))
                                    .error(android.R.drawable.stat_notify_error)
                                    .into(mImgPromotion);
                        }
                    });
            mLabConditions.setText(mPromotion.getDescription());
        }
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_detail_promotion;
    }


}
