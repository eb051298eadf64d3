/*
 * Shows the purchase terms followed by the data management policy, both read from stored keys, as
 * HTML in a zoomable WebView under an empty toolbar title.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.util.Util;

public class ActivityPolicyDataManagement extends NewBaseActivity {
    @BindView(R.id.webview_content)
    WebView mLabContent;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_data_management;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("");
        loadTerms();
    }

    private void loadTerms() {
        String termsContent= Util.getKeyFromDatabase("msgTermsAndConditionPurchase");
        // The two texts are joined with a newline, which HTML renders as plain whitespace, so any
        // visible separation must come from the stored markup.
        termsContent= termsContent + "\n" + Util.getKeyFromDatabase("msgDataManagementPolicy");
        WebSettings webSettings = mLabContent.getSettings();
        webSettings.setDisplayZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // With a null base URL the page loads as about:blank, and the HTML is decoded as UTF-8.
        mLabContent.loadDataWithBaseURL(null, termsContent, "text/html", "utf-8", null);
    }
}
