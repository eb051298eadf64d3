package com.brisalin.cinemarkecuador.ui.activities;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;

/**
 * Plays a film's trailer from its URL in a web view, which handles both video pages and plain
 * video files.
 */
public class TrailerActivity extends NewBaseActivity {

    public static final String PARAM_URL_VIDEO = "com.android.cinemark.URL_VIDEO";

    private WebView mWebTrailer;

    @Override
    protected int getLayoutResource() {
        // Reuses the single web view layout of the data policy screen.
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
        mWebTrailer = findViewById(R.id.webview_content);
        mWebTrailer.getSettings().setJavaScriptEnabled(true);
        mWebTrailer.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Links stay inside this screen; the chrome client lets the player go full screen.
        mWebTrailer.setWebViewClient(new WebViewClient());
        mWebTrailer.setWebChromeClient(new WebChromeClient());
        String url = getIntent().getStringExtra(PARAM_URL_VIDEO);
        if (url != null) {
            mWebTrailer.loadUrl(url);
        }
    }

    @Override
    protected void onPause() {
        mWebTrailer.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebTrailer.onResume();
    }

    @Override
    protected void onDestroy() {
        mWebTrailer.destroy();
        super.onDestroy();
    }
}
