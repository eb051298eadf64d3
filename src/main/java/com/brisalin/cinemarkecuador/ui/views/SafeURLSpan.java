package com.brisalin.cinemarkecuador.ui.views;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Link span that hands its URL to a listener instead of opening it.
 */
public class SafeURLSpan extends URLSpan {

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    private final OnLinkClickListener listener;

    public SafeURLSpan(String url, OnLinkClickListener listener) {
        super(url);
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick(getURL());
        }
    }

    /**
     * Parses the HTML and replaces every link in it with a {@link SafeURLSpan} that calls the
     * listener.
     */
    public static CharSequence parseSafeHtml(String html, OnLinkClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(html));
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            builder.removeSpan(span);
            builder.setSpan(new SafeURLSpan(span.getURL(), listener), start, end,
                    flags == 0 ? Spannable.SPAN_EXCLUSIVE_EXCLUSIVE : flags);
        }
        return builder;
    }
}
