/*
 * Shows one promotion passed in the launching Intent: onCreate reads the promotion and its type,
 * picks the toolbar title from the type, then setData fills the text views and schedules the cover
 * image load. The image loads only after the ImageView's first layout pass, through loadImagen,
 * which picks between the remote cover and a bundled placeholder.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Promotion;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.util.ImageTransformation;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.picasso.Picasso;

public class DetailPromotionActivity extends NewBaseActivity {
    public static final String BUNDLE_EXTRA_PROMOTION = "bundle_promotion";
    public static final String BUNDLE_EXTRA_PROMOTION_TYPE = "bundle_promotion_type";
    public static final int TYPE_PROMOTION_TICKET = 1;
    public static final int TYPE_PROMOTION_FOOD = 2;
    @BindView(R.id.lab_dates) TextView mLabDates;
    @BindView(R.id.lab_conditions) TextView mLabConditions;
    @BindView(R.id.lab_description) TextView mLabDescription;
    @BindView(R.id.lab_title_promotion) TextView mLabTitlePromotion;
    @BindView(R.id.lab_title_conditions) TextView mLabTitleConditions;
    @BindView(R.id.img_promotion) ImageView mImgPromotion;

    private Promotion mPromotion;
    private int mType;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_detail_promotion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPromotion = getIntent().getExtras().getParcelable(BUNDLE_EXTRA_PROMOTION);
        // getInt returns 0 when the type extra is absent, so a missing type falls to the tickets
        // branch, as TYPE_PROMOTION_TICKET (1) does.
        mType = getIntent().getExtras().getInt(BUNDLE_EXTRA_PROMOTION_TYPE);

        if (mType==TYPE_PROMOTION_FOOD){
            setToolbarTitle(getString(R.string.title_activity_promotions_food));
        }else{
            setToolbarTitle(getString(R.string.title_activity_promotions_tickets));
        }
        setData();
    }

    /**
     * Carga informacion general de la promocion
     */
    private void setData() {
        // With no promotion extra, every view keeps its layout contents and no image is requested.
        if (mPromotion != null) {
            final String imageUrl = mPromotion.getCoverImageMobileUrl();

            // Defers the load until the ImageView has been laid out, so the transformation built
            // from the view in loadImagen sees a measured view; the listener removes itself first
            // so the load runs once.
            mImgPromotion.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mImgPromotion.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    loadImagen(imageUrl);
                }
            });
            mLabTitlePromotion.setText(mPromotion.getTitle());
            mLabDescription.setText(Util.fromHtml(mPromotion.getDescription()));
            // The conditions heading is hidden when the terms text is empty, though the body text
            // is still set.
            mLabTitleConditions.setVisibility(mPromotion.getTermsAndConditions().isEmpty() ? View.GONE: View.VISIBLE);
            mLabConditions.setText(Util.fromHtml(mPromotion.getTermsAndConditions()));
        }
    }

    /**
     * A non-null, non-empty URL goes through Picasso with a view-based transformation and falls
     * back to the post placeholder on error; otherwise Glide shows the detail placeholder.
     */
    private void loadImagen(String imageUrl) {
        if(imageUrl!=null && !imageUrl.isEmpty()) {
            Picasso.get()
                    .load(imageUrl)
                    .transform(ImageTransformation.getTransformation(mImgPromotion))
                    .error(R.drawable.placeholder_post_promotion)
                    .into(mImgPromotion);
        }
        else
        {
            Glide.with(this)
                    .load(R.drawable.placeholder_detail_promotion)
                    .error(R.drawable.placeholder_post_promotion)
                    .into(mImgPromotion);
        }
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }
}
