/*
 * Supplies a ViewPager with one full-size, centre-cropped ImageView per URL, loaded by Picasso. A
 * null list is replaced by an empty one, so getCount is then 0 and no page is built. The page view
 * itself is the key object returned by instantiateItem. That is why isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages: one image per URL.
 */
public class BannerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<String> mImageUrls;

    public BannerAdapter(Context context, List<String> imageUrls) {
        this.mContext = context;
        this.mImageUrls = imageUrls != null ? imageUrls : new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The container's context is used when the adapter was given none.
        ImageView imageView = new ImageView(mContext != null ? mContext : container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = mImageUrls.get(position);
        // A null or empty URL still gets a page, only with no image loaded into it.
        if (url != null && !url.isEmpty()) {
            Picasso.get().load(url).into(imageView);
        }
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
