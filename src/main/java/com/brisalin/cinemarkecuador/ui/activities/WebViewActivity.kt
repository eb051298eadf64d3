/*
 * Loads one fixed page in a WebView with JavaScript enabled, inside a collapsing app bar that
 * shows a title only when fully collapsed. The hardware back key steps back through the WebView's
 * history before closing the activity. The toolbar up arrow calls onBackPressed instead, so it
 * closes the screen without stepping back through history.
 */
package com.brisalin.cinemarkecuador.ui.activities

import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import com.brisalin.cinemarkecuador.R
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_webview.*

/**
 * Activity that shows a web page inside a collapsing toolbar layout
 */
class WebViewActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        ButterKnife.bind(this)
        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initCollapsingToolbar()
        webview.getSettings().javaScriptEnabled = true
        webview.loadUrl("https://www.facebook.com/ExampleTheaterPage")
        // With a plain WebViewClient set, links open inside this WebView instead of being handed
        // to another app.
        webview.webViewClient = WebViewClient()
        webview.isHorizontalScrollBarEnabled = false
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Check if the key event was the Back button and if there's history
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if(webview.canGoBack()) {
                webview.goBack()
            } else {
                finish()
            }
            // Returning true consumes the key, so the default back handling does not also run.
            return true
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        return super.onKeyDown(keyCode, event)
    }

    private fun initCollapsingToolbar() {
        // The blank title keeps text hidden while the bar is expanded.
        collapsing_toolbar.title = " "
        appbar.setExpanded(true)

        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            internal var isShow = false
            internal var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // The scroll range is read once, on the first offset callback, when the layout has
                // been measured.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // At full collapse verticalOffset equals minus the scroll range. For example, a
                // range of 300 and an offset of −300 sum to 0, so the title shows. isShow makes
                // the reset to blank happen only once after leaving the collapsed state.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar.title = "Web View"
                    isShow = true
                } else if (isShow) {
                    collapsing_toolbar.title = " "
                    isShow = false
                }
            }
        })
    }
}
