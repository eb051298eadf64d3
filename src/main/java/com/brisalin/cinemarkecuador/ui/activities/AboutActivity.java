/*
 * About screen with an up button that shows the app's version and opens a fixed web page in a
 * browser when its link label is tapped; the label and the click handler are wired by Butter
 * Knife.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.Util;

public class AboutActivity extends NewBaseActivity {
    @BindView(R.id.lab_version) TextView mLabVersion;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @OnClick(R.id.lab_url)
    void openUrl() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example"));
        startActivity(browserIntent);
    }

    private void initViews() {
        // Name and code are joined with no separator, so a name of 2.1 and a code of 15 read as
        // Versión 2.115.
        mLabVersion.setText(String.format("%s%s%s", "Versi\u00f3n ", Util.getAppVersionName(this), Util.getAppVersionCode(this)));
    }
}
