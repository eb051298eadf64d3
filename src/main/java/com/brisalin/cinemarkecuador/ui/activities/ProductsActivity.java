/*
 * Shows the pictures stored locally under the configuration named "Products" in a list and opens a
 * product detail screen for a tapped one. The data is read synchronously from the application's
 * database session while the screen is created; no network request is made. Taps reach this
 * activity through the adapter's click listener.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Configuration;
import com.brisalin.cinemarkecuador.domain.ConfigurationDao;
import com.brisalin.cinemarkecuador.domain.Picture;
import com.brisalin.cinemarkecuador.domain.PictureDao;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.adapters.NewProductAdapter;

import java.util.List;

public class ProductsActivity extends NewBaseActivity implements NewProductAdapter.OnItemClickListener  {

@BindView(R.id.recyclerview_promotions)
RecyclerView mRecyclerItems;

    private NewProductAdapter mAdapter;
    private List<Picture> mPictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        setToolbarTitle(getString(R.string.lab_products));
    }

    private void initViews() {

        // Looks up the single configuration row named "Products"; unique() gives null when no row
        // matches.
        Configuration configuration = CinemarkApplication.getInstance().getDaoSession()
                .getConfigurationDao().queryBuilder().where(ConfigurationDao.Properties.Name.eq("Products")).unique();
        // With no matching configuration, mPictures stays null and the adapter is built with null.
        if (configuration != null){
            // Loads every picture whose ConfigurationId equals the found configuration's id, in
            // the order the query returns them.
            mPictures = CinemarkApplication.getInstance().getDaoSession()
                    .getPictureDao().queryBuilder().where(PictureDao.Properties.ConfigurationId.eq(configuration.getId())).list();
        }

        mAdapter = new NewProductAdapter(mPictures);
        mAdapter.setOnItemClickListener(this);
        mRecyclerItems.setItemAnimator(new DefaultItemAnimator());
        mRecyclerItems.setAdapter(mAdapter);
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_products;
    }

    @Override
    public void onPromotionClick(Picture promotion) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_product", promotion);

        Intent detail = new Intent(this, DetailProductActivity.class);
        detail.putExtras(bundle);
        startActivity(detail);
    }
}
