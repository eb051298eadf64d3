/*
 * Collects recipient email addresses for sharing a ticket. The screen starts with two empty email
 * fields and adds one more on each tap of the add label. Tapping the tickets label gathers the
 * non-empty, valid addresses from the email panel and shows a message when there are none.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.ui.widget.CustomFontEditText;
import com.brisalin.cinemarkecuador.util.Util;

import java.util.ArrayList;

public class ShareTicketsActivity extends NewBaseActivity {

    @BindView(R.id.panel_mails)
    LinearLayout mPanelEmails;
    @BindView(R.id.panel_formats)
    LinearLayout mPanelFormats;

    @BindView(R.id.lab_film_title)
    TextView mLabTitleFilm;
    @BindView(R.id.lab_title_code)
    TextView mLabTitle;
    @BindView(R.id.lab_code)
    TextView mLabCode;
    @BindView(R.id.lab_date)
    TextView mLabDate;
    @BindView(R.id.lab_theater)
    TextView mLabTheater;
    @BindView(R.id.lab_tickets)
    TextView mLabTickets;
    @BindView(R.id.lab_total)
    TextView mLabTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.title_share_ticket));
        // Binds the annotated views and both click handlers; initViews must come after it because
        // addNewEmail uses mPanelEmails.
        ButterKnife.bind(this);

        initViews();
    }

    @OnClick(R.id.lab_add)
    void addMoreEmail() {
        addNewEmail();
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_share_ticket;
    }

    private void initViews() {
        // The panel always starts with exactly two empty fields.
        for (int i = 0; i < 2; i++) {
            addNewEmail();
        }
    }

    /**
     * Casts every child of the email panel to CustomFontEditText. Empty text and text rejected by
     * Util.isValidEmail are skipped, so the result holds the accepted addresses in panel order.
     */
    private ArrayList<String> hasMails() {
        ArrayList<String> mails = new ArrayList<>();
        for (int i = 0; i < mPanelEmails.getChildCount(); i++) {
            if (!((CustomFontEditText)mPanelEmails.getChildAt(i)).getText().toString().equals("")
                    && Util.isValidEmail(((CustomFontEditText)mPanelEmails.getChildAt(i))
                    .getText().toString())) {
                mails.add(((CustomFontEditText)mPanelEmails.getChildAt(i)).getText().toString());
            }
        }

        return mails;
    }

    @OnClick(R.id.lab_tickets)
    void onShareClick() {
        ArrayList<String> mails = hasMails();
        // The size is never negative, so this fires only when no field held an accepted address.
        if (mails.size() <= 0) {
            Toast.makeText(this, getString(R.string.msg_valid_email), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each new field is appended to the end of the email panel; setTextSize(15) uses scaled
     * pixels.
     */
    private void addNewEmail() {
        CustomFontEditText text = new CustomFontEditText(this);
        text.setTextColor(Color.WHITE);
        text.setHintTextColor(getResources().getColor(R.color.gray_login));
        text.setHint(getString(R.string.lab_email));
        text.setTextSize(15);
        mPanelEmails.addView(text);
    }
}
