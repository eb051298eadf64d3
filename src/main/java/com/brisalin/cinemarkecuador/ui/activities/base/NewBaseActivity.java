package com.brisalin.cinemarkecuador.ui.activities.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.net.CinemarkApi;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.SubscribeGroup;
import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Inject;

/**
 * Base of the toolbar screens. onCreate injects the API, login helper and analytics, sets the
 * subclass layout, binds its views and makes the layout's toolbar the support action bar. It also
 * owns a progress dialog and tracks visibility so dialog commits avoid the state-loss exception.
 */
public abstract class NewBaseActivity extends AppCompatActivity {

    @Inject
    protected CinemarkApi mCinemarkApi;

    @Inject
    protected LoginHelper mLoginHelper;

    @Inject
    protected FirebaseAnalytics mAnalytics;

    @Nullable
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Nullable
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    protected boolean activityIsVisible;
    private boolean activityIsCreated;
    private ProgressDialog pd;

    protected abstract int getLayoutResource();

    protected abstract boolean displayHomeAsUp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityIsCreated = true;
        // Injected before the subclass body runs, so its onCreate can use the fields.
        CinemarkApplication.getComponent().inject(this);
        setContentView(getLayoutResource());
        // Binds the subclass views; its binding binds the toolbar through this class's binding.
        ButterKnife.bind(this);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUp());
            // The title is shown by toolbar_title, see setToolbarTitle.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        pd.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityIsVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityIsVisible = false;
    }

    @Override
    protected void onDestroy() {
        activityIsCreated = false;
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow shown by displayHomeAsUp acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setToolbarTitle(String title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    public void showLoading(String msg) {
        // A finishing activity has no window to show the dialog in.
        if (pd != null && !isFinishing()) {
            pd.setMessage(msg);
            pd.show();
        }
    }

    public void dismissLoading() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * commit() throws once state may have been saved, so commitAllowingStateLoss is used while the
     * screen is created but not visible. After onDestroy the dialog is dropped.
     */
    protected void showDialogOnTop(DialogFragment dialog) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(dialog, null);
        if (activityIsVisible) {
            transaction.commit();
        } else if (activityIsCreated) {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Gets a new instance of a subscribe group bound to the injected API.
     */
    protected SubscribeGroup getNewSubscribeGroup() {
        return new SubscribeGroup(mCinemarkApi);
    }
}
