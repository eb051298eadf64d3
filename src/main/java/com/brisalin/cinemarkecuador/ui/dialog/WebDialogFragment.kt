/*
 * Shows one web page inside a dialog that is centred and sized to 80% of the screen width, with a
 * transparent window background. The url comes from newInstance and is written to and read back
 * from the saved state, so a recreated dialog loads the same page. Once the view exists, initViews
 * wires the close buttons, configures the WebView and posts the load. The WebViewClient then swaps
 * a progress bar and the WebView on each page start and finish, and shows load errors as a toast.
 * onClickBack steps back through the page history before it closes the dialog.
 */
package com.brisalin.cinemarkecuador.ui.dialog

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.ui.views.TextView

class WebDialogFragment : BaseDialogFragment() {
    /**
     * Set through newInstance and kept in the saved state. When it is null, the dialog opens but
     * nothing is loaded.
     */
    var url: String? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_web_view, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because DialogFragment applies it when the dialog is built,
        // which happens after this.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog)
        // The value is restored only on recreation; a fresh instance keeps the value that
        // newInstance assigned.
        savedInstanceState?.let { url = it.getString("url") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("url", url)
    }

    /**
     * Runs on every resume, so the size is applied again after a rotation. For example, a 1080 px
     * wide display gives a width of 864 px, and the height wraps the content.
     */
    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val point = Point()
        val display = window!!.windowManager.defaultDisplay
        display.getSize(point)
        window.setLayout((point.x * 0.80).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        // The default window background is removed, so only the inflated layout draws.
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        initViews()
    }

    fun initViews() {
        requireView().findViewById<ImageView>(R.id.imgCloseWeb).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        // The progress bar is visible before the first onPageStarted arrives.
        requireView().findViewById<ProgressBar>(R.id.progressWeb).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webview_url).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview_url).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.webview_url).clearCache(true)
        requireView().findViewById<WebView>(R.id.webview_url).settings.javaScriptCanOpenWindowsAutomatically = true
        requireView().findViewById<WebView>(R.id.webview_url).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview_url).settings.javaScriptCanOpenWindowsAutomatically = true

        // With a client set, links open inside this WebView and not in an external browser.
        requireView().findViewById<WebView>(R.id.webview_url).webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The page may still report after the dialog is closed and its view is gone.
                this@WebDialogFragment.view?.findViewById<ProgressBar>(R.id.progressWeb)?.visibility = View.VISIBLE
                // The WebView is hidden for every navigation, not only the first, so the progress
                // bar shows alone while a page loads.
                this@WebDialogFragment.view?.findViewById<WebView>(R.id.webview_url)?.visibility = View.GONE

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                this@WebDialogFragment.view?.findViewById<ProgressBar>(R.id.progressWeb)?.visibility = View.GONE
                this@WebDialogFragment.view?.findViewById<WebView>(R.id.webview_url)?.visibility = View.VISIBLE
            }

            // If the fragment is no longer attached to an activity, the error is dropped and no
            // toast is shown.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                val toast = Toast.makeText(activity ?: return, description, Toast.LENGTH_SHORT)
                toast.show()
            }

            // The newer overload forwards to the older one, so both paths show the same toast
            // text.
            override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
                onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
            }
        }

        // The thread only posts back to the UI thread, where the WebView requires loadUrl to be
        // called. No load happens if the activity is already gone or the url is null.
        val thread = Thread {
            activity?.runOnUiThread {
                url?.let { requireView().findViewById<WebView>(R.id.webview_url).loadUrl(it) }
            }
        }
        thread.start()
    }

    /**
     * This walks back through the WebView history and closes the dialog only from the first page.
     */
    fun onClickBack() {
        if (requireView().findViewById<WebView>(R.id.webview_url).canGoBack()) {
            requireView().findViewById<WebView>(R.id.webview_url).goBack()
        } else {
            dismiss()
        }
    }

    companion object {
        /**
         * The url is stored in the field, not in the arguments, so onSaveInstanceState is what
         * carries it across recreation.
         */
        fun newInstance(url: String): WebDialogFragment {
            val dialog = WebDialogFragment()
            dialog.url = url
            return dialog
        }
    }
}
