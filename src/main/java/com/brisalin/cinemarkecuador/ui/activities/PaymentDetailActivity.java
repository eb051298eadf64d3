package com.brisalin.cinemarkecuador.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.payu.domain.PaymentUrl;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Detail of a PSE bank-transfer payment: every value the gateway's response page sent back, as
 * decoded into PaymentUrl.
 */
public class PaymentDetailActivity extends NewBaseActivity {

    public static final String PARAM_PAYMENT_URL = "payment_url";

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
        setToolbarTitle(getString(R.string.btn_detail_pse));
        PaymentUrl paymentUrl = (PaymentUrl) getIntent().getSerializableExtra(PARAM_PAYMENT_URL);
        WebView webDetail = findViewById(R.id.webview_content);
        webDetail.getSettings().setDefaultTextEncodingName("utf-8");
        webDetail.loadDataWithBaseURL(null, getDetailHtml(paymentUrl), "text/html", "utf-8", null);
    }

    /**
     * One row per field, named as the response page parameter it came from. Fields the page did
     * not send are left out.
     */
    private String getDetailHtml(PaymentUrl paymentUrl) {
        StringBuilder html = new StringBuilder("<table>");
        // UrlDecode fills these same declared fields reflectively, so they are read the same way.
        for (Field field : PaymentUrl.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(paymentUrl);
                if (value != null) {
                    html.append("<tr><td><b>").append(field.getName()).append("</b></td><td>")
                            .append(TextUtils.htmlEncode(value.toString())).append("</td></tr>");
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return html.append("</table>").toString();
    }
}
