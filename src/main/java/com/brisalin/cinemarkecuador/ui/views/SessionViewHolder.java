/*
 * Fills one child row of an expandable list with a film's showtimes at one theater: a language
 * label, format icons, seat-type entries and a grid of showtime buttons, four per row. bindViews
 * drives the work, taking the language and formats from the first session only and building
 * buttons from all sessions. loadFormats fills the formats list that the question icon later hands
 * out, and bindViews keeps the given list so a showtime click can return it with the session and
 * theater. Every click is passed on to the onClickListener supplied to the constructor.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Attribute;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.Session;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.FilmsFormats;
import com.brisalin.cinemarkecuador.util.Util;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for sessions by film card
 */
public class SessionViewHolder extends ChildViewHolder {
    /**
     * Label shown in the services panel when a session has no PRE attribute.
     */
    private static final String DEFAULT_ATTRIBUTE = "General";

    /**
     * Filled from itemView by ButterKnife.bind in the constructor.
     */
    @BindView(R.id.lab_language)
    TextViewLight mLabLanguage;
    @BindView(R.id.panel_formats)
    LinearLayout mPanelFormats;
    @BindView(R.id.panel_services)
    LinearLayout mPanelServices;
    @BindView(R.id.img_general_seat)
    ImageView mImgGeneralSeat;
    @BindView(R.id.img_question)
    ImageView mImgQuestion;
    @BindView(R.id.panel_sessions)
    LinearLayout mPanelSessions;
    private Context mContext;
    private onClickListener onClickListener;

    /**
     * Default constructor
     */
    public SessionViewHolder(View itemView, Context context, SessionViewHolder.onClickListener onClickListener) {
        super(itemView);
        this.mContext = context;
        this.onClickListener = onClickListener;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Replaced on every bindViews call and handed back unchanged by each showtime click.
     */
    private List<FilmByCity> list = new ArrayList<>();

    /**
     * Receives showtime clicks, the question icon's list of format codes and taps on seat-type
     * entries.
     */
    public interface onClickListener {
        void onSessionClick(List<FilmByCity> list, Session item, Theater theater);

        void onQuestionFormats(ArrayList<String> formats);
        void onShowSeatDetail(FilmsFormats.SeatsType type);
    }

    /**
     * Matches short names exactly and case-sensitively; an empty list gives false.
     */
    private boolean containsFormat(ArrayList<Attribute> formats, String attr) {
        for (Attribute s : formats) {
            if (s.getShortName().equals(attr)) return true;
        }
        return false;
    }


    /**
     * Adds a gray text label from Util.getSessionDescription to the formats panel for every
     * attribute whose short name is none of the seven codes loadFormats draws as icons, so an
     * unlisted code still shows as text.
     */
    private void otherFormats(ArrayList<Attribute> formats) {
        for (Attribute s : formats) {
            if (!s.getShortName().equals("XD")
                    && !s.getShortName().equals("3D")
                    && !s.getShortName().equals("DBOX")
                    && !s.getShortName().equals("IMAX")
                    && !s.getShortName().equals("PRE")
                    && !s.getShortName().equals("BIS")
                    && !s.getShortName().equals("2D")
            ) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int tinyMargin = mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro);
                layoutParams.setMargins(tinyMargin, 0, tinyMargin, 0);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(mContext.getResources().getColor(R.color.text_gray_register));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_small_text));
                textView.setText(Util.getSessionDescription(s));
                mPanelFormats.addView(textView);

            }
        }
    }

    private ArrayList<String> formats = new ArrayList<>();

    /**
     * Set the specific formats
     */
    public void loadFormats(Session session) {
        // Both panels are emptied first, so a recycled holder shows none of the previous row's
        // icons or labels.
        mPanelFormats.removeAllViews();
        mPanelServices.removeAllViews();
        // The formats the "?" explains: those with an icon and a description (2D and Bistro have none).
        formats.clear();

        // Works on a new list, so removing the language codes leaves the session's own attribute
        // list intact.
        ArrayList<Attribute> attributes = new ArrayList<>();
        attributes.addAll(session.getAttributes());

        for (int i = 0; i < attributes.size(); i++) {
            Attribute s = attributes.get(i);
            if (s.getShortName().equals("SUB")
                    || s.getShortName().equals("DOB")
                    || s.getShortName().equals("ESP")) {
                attributes.remove(i);
                // Steps back after a removal so the element that shifted into index i is checked
                // too: in [SUB, DOB, XD] removing SUB moves DOB to index 0, which the next pass
                // then tests.
                i--;
            }
        }

        // Without PRE the session counts as general seating: the general seat image shows and a
        // "General" label is added to the services panel.
        if (!containsFormat(attributes, "PRE")) {
            mImgGeneralSeat.setVisibility(View.VISIBLE);
            addDefaultSeat();
        } else {
            mImgGeneralSeat.setVisibility(View.GONE);
        }
        // Icons are added in this fixed order, not in attribute order: XD, 3D and 2D go to the
        // formats panel and DBOX, IMAX, PRE and BIS to the services panel, so attributes [3D, XD]
        // still show XD before 3D.
        if (containsFormat(attributes, "XD")) {
            addImageView(mPanelFormats, R.drawable.ic_xd_small, mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro),false, null);
            formats.add("XD");
        }

        if (containsFormat(attributes, "DBOX")) {
            // Only the DBOX, PRE and BIS icons, plus the General label, open a seat detail when
            // tapped.
            addImageView(mPanelServices, R.drawable.ic_dbox_small, mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro), true,  FilmsFormats.SeatsType.DBOX);
            formats.add("DBOX");
        }

        if (containsFormat(attributes, "IMAX")) {
            // There is no IMAX seat detail, so the icon opens none.
            addImageView(mPanelServices, R.drawable.ic_imax_small, mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro), false, null);
            formats.add("IMAX");
        }

        if (containsFormat(attributes, "3D")) {
            addImageView(mPanelFormats, R.drawable.ic_real3d_small, mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro), false, null);
            formats.add("3D");
        }

        if (containsFormat(attributes, "2D")) {
            addImageView(mPanelFormats, R.drawable.ic_2d_small, mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro), false, null);
        }

        if (containsFormat(attributes, "PRE")) {
            addImageView(mPanelServices, R.drawable.ic_premier_small, mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro), true, FilmsFormats.SeatsType.PREMIER);
            formats.add("PRE");
        }
        if (containsFormat(attributes, "BIS")) {
            addImageView(mPanelServices, R.drawable.ic_bistro_black_small, mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro), true, FilmsFormats.SeatsType.BISTRO);
        }

        // Runs last, so labels for any remaining codes follow the icons in the formats panel.
        otherFormats(attributes);
    }


    /**
     * Styled like the labels from otherFormats; a tap opens the GENERAL seat detail.
     */
    private void addDefaultSeat() {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int tinyMargin = mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro);
        layoutParams.setMargins(tinyMargin, 0, tinyMargin, 0);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(mContext.getResources().getColor(R.color.text_gray_register));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_small_text));
        textView.setText(DEFAULT_ATTRIBUTE);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onShowSeatDetail(FilmsFormats.SeatsType.GENERAL);
            }
        });

        mPanelServices.addView(textView);
    }

    /**
     * Puts the margin on the left only; the click that opens the seat detail for type is attached
     * only when showPopupWindow is true, so type may be null otherwise.
     */
    private void addImageView(LinearLayout panelFormats, int iconId, int marginleft, boolean showPopupWindow, final FilmsFormats.SeatsType type) {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(marginleft, 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(iconId);


        if(showPopupWindow) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onShowSeatDetail(type);
                }
            });
        }

        panelFormats.addView(imageView);
    }

    @OnClick(R.id.img_question)
    void onQuestionClick() {
        // Nothing is sent when the last loadFormats found no explained format, e.g. a session with
        // only 2D and BIS.
        if (!formats.isEmpty()) {
            onClickListener.onQuestionFormats(formats);
        }
    }


    /**
     * Set specific language
     */
    private void loadLanguage(Session session) {
        // Cleared first so a recycled view keeps no old language; when a session carries several
        // language codes, the last one decides both text and icon.
        mLabLanguage.setText("");
        mLabLanguage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        for (Attribute attr : session.getAttributes()) {
            if (attr.getShortName().equals("DOB") || attr.getShortName().equals("SUB") || attr.getShortName().equals("ESP")) {

                switch (attr.getShortName()) {
                    case "DOB":
                        // Only dubbed sessions get the ear icon; SUB and ESP clear it.
                        mLabLanguage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ear_with_sound, 0, 0, 0);
                        break;
                    case "SUB":
                    case "ESP":
                        mLabLanguage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                }

                mLabLanguage.setText(Util.getSessionDescription(attr));
            }
        }
    }


    /**
     * Set the ui with the correspondent session data
     */
    public void bindViews(final FilmByCity filmByCity, List<FilmByCity> mList) {
        // The sessions list must not be empty, since the first session is read without a check;
        // its language and formats stand for the whole row.
        list = mList;
        // Emptied so a recycled holder starts without the previous film's views.
        mPanelFormats.removeAllViews();
        mPanelSessions.removeAllViews();
        loadLanguage(filmByCity.getSessions().get(0));
        loadFormats(filmByCity.getSessions().get(0));

        // Position, from 1 to 4, of the button being placed in the current row.
        int itemCount = 1;
        LinearLayout sessionRow = new LinearLayout(mContext);
        // A weight sum of 4 with each button at width 0 and weight 1 gives every button a quarter
        // of the row, also in a last row holding fewer than four.
        LinearLayout.LayoutParams sessionRowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 4.0f);

        sessionRow.setLayoutParams(sessionRowLayoutParams);
        sessionRow.setWeightSum(4.0f);
        sessionRow.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < filmByCity.getSessions().size(); i++) {
            final Session session = filmByCity.getSessions().get(i);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            final android.widget.TextView textView = new android.widget.TextView(mContext);
            final int padding = mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_minor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_small_text));
            // A full room shows a gray full-room text on its own background, and its click is
            // ignored below.
            if (session.isRoomFull()) {
                textView.setText(mContext.getString(R.string.lab_session_full_room));
                textView.setTextColor(Color.parseColor("#B3B3B3"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_small));
                // Elevation exists only from API 21, so older devices get a pre-Lollipop
                // background instead.
                if (Build.VERSION.SDK_INT >= 21) {
                    textView.setElevation(8);
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_full));
                } else {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_prelollipop_full));
                }
                textView.setPadding(padding, padding, padding, padding);
            } else if (!DateUtils.isMidnight(session.getShowtime())) {
                textView.setText(DateUtils.getHourFormatFromVista(session.getShowtime()));

                if (Build.VERSION.SDK_INT >= 21) {
                    textView.setElevation(8);
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session));
                } else {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_prelollipop));
                }
                textView.setPadding(padding, padding, padding, padding);
            } else {
                // Midnight showtimes show only a background with no time text, and the session
                // object itself is marked as midnight.
                session.setMidnight(true);
                if (Build.VERSION.SDK_INT >= 21) {
                    textView.setElevation(8);
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_midnight));
                } else {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_midnight));
                }

            }

            textView.setGravity(Gravity.CENTER);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecked at click time, so full rooms never reach onSessionClick.
                    if (!session.isRoomFull()) {
                        onClickListener.onSessionClick(list, session, filmByCity.getTheater());
                    }
                }
            });
            textView.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_gray_register, null));
            textView.setLayoutParams(layoutParams);
            // setMargins changes the params object already attached to the view, so the margins
            // still apply at layout.
            layoutParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro),
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro),
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro),
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro)
            );

            sessionRow.addView(textView);

            // A fourth button completes the row, which is added at once; a fresh row starts only
            // if more sessions follow.
            if (itemCount == 4) {
                mPanelSessions.addView(sessionRow); // add row with 4 elements
                if (i < filmByCity.getSessions().size() - 1) {
                    sessionRow = new LinearLayout(mContext);
                    sessionRow.setOrientation(LinearLayout.HORIZONTAL);
                    sessionRow.setGravity(Gravity.CENTER_VERTICAL);
                    sessionRowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 4.0f);
                    sessionRow.setWeightSum(4.0f);

                    sessionRowLayoutParams.setMargins(0, 0, 0, 0);
                    sessionRow.setLayoutParams(sessionRowLayoutParams);
                    itemCount = 1;
                }
            } else if ((i < filmByCity.getSessions().size() - 1)) {
                // The counter is not raised after the last session, so itemCount stays 4 only when
                // the last row was already added; with five sessions, the first row is added at
                // the fourth and the fifth sits in a new row with itemCount 1.
                itemCount++;
            }
        }

        // Adds the unfinished last row; with exactly four or eight sessions itemCount ends at 4
        // and no empty row is added.
        if (itemCount < 4) {
            mPanelSessions.addView(sessionRow);
        }
    }




}
