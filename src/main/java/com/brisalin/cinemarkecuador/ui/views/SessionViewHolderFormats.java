/*
 * Renders one expandable-list child row for a film: its poster, title, format badges, a language
 * label and a grid of showtime buttons, three per row. bind is the entry point. It clears what an
 * earlier bind left in the recycled views and groups the film's sessions by corporate film ID. For
 * each group it calls loadFormats, loadLanguage and loadSessions, which all append to the same
 * panels and write to the same label. Tapping a showtime that is not sold out passes that session
 * and the film to the listener given to the constructor.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Attribute;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.Session;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.ImageFilmsUtil;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.picasso.Picasso;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class SessionViewHolderFormats extends ChildViewHolder {

    /**
     * ButterKnife.bind in the constructor fills these view fields through
     * SessionViewHolderFormats_ViewBinding, so they are null until the constructor has run.
     */
    @BindView(R.id.panel_formats)
    LinearLayout mPanelFormats;
    /**
     * Unqualified TextView resolves to the type in this package, not android.widget.TextView,
     * which loadSessions names in full for the showtime buttons.
     */
    @BindView(R.id.lab_film_name)
    TextView labFilmName;
    @BindView(R.id.lab_language)
    TextViewLight labLanguage;
    @BindView(R.id.img_film)
    ImageView mImgFilm;
    @BindView(R.id.panel_sessions)
    LinearLayout mPanelSessions;
    /**
     * Used to build the badge, label and showtime views and to read dimensions, colours and
     * strings.
     */
    private Context mContext;

    /**
     * Called from a showtime button's click handler, and only for sessions whose room is not full.
     */
    public interface onClickListener {
        void onSessionClick(Session session, FilmByCity filmByCity);
    }

    private onClickListener onClickListener;

    public SessionViewHolderFormats(View itemView, Context context, onClickListener onClickListener) {
        super(itemView);
        mContext = context;
        this.onClickListener = onClickListener;
        // Must run after super so itemView is set; the binding looks up every field by ID and
        // fails if one is absent.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Linear scan with exact, case-sensitive matching on the short name; an empty list gives
     * false.
     */
    private boolean containsFormat(ArrayList<Attribute> attribute, String format) {

        for (Attribute item : attribute) {
            if (item.getShortName().equals(format))
                return true;
        }

        return false;
    }

    /**
     * Adds a grey text label, in list order, for each attribute that has no icon; a repeated code
     * produces a repeated label.
     */
    private void otherFormats(ArrayList<Attribute> attribute) {

        for (Attribute item : attribute) {

            // These seven codes are the ones loadFormats shows as icons, so they are skipped here
            // to avoid showing them twice.
            if (!item.getShortName().equals("XD") &&
                    !item.getShortName().equals("3D") &&
                    !item.getShortName().equals("DBOX") &&
                    !item.getShortName().equals("IMAX") &&
                    !item.getShortName().equals("PRE") &&
                    !item.getShortName().equals("BIS") &&
                    !item.getShortName().equals("2D")) {

                TextView otherFormat = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The same micro spacing goes on the left and right, so neighbouring labels end up
                // two margins apart.
                int margin = mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro);
                layoutParams.setMargins(margin, 0, margin, 0);
                otherFormat.setLayoutParams(layoutParams);
                otherFormat.setTextColor(mContext.getResources().getColor(R.color.text_gray_register));
                otherFormat.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_language));
                otherFormat.setText(Util.getSessionDescription(item));
                mPanelFormats.addView(otherFormat);

            }
        }
    }

    /**
     * Works on a copy, so removing the language codes leaves the session's own attribute list
     * unchanged.
     */
    private void loadFormats(Session session) {
        ArrayList<Attribute> attributes = new ArrayList<>(session.getAttributes());

        for (int position = 0; position < attributes.size(); position++) {
            Attribute att = attributes.get(position);
            if (att.getShortName().equals("SUB") ||
                    att.getShortName().equals("DOB") ||
                    att.getShortName().equals("ESP")) {
                // Stepping position back after a removal makes the loop check the element that
                // shifted into this slot; without it, two language codes in a row would leave the
                // second one in place.
                attributes.remove(position);
                position--;
            }
        }

        // Icons follow this fixed order whatever the attribute order is, and each appears at most
        // once even if its code repeats. Text labels for any other codes come after all the icons.
        if (containsFormat(attributes, "XD")) {
            addImageView(R.drawable.xd_screen_rgb_lettermark_red);
        }

        if (containsFormat(attributes, "DBOX")) {
            addImageView(R.drawable.ic_dbox_small);
        }
        if (containsFormat(attributes, "IMAX")) {
            addImageView(R.drawable.ic_imax_small);
        }
        if (containsFormat(attributes, "3D")) {
            addImageView(R.drawable.ic_real3d_small);
        }
        if (containsFormat(attributes, "2D")) {
            addImageView(R.drawable.ic_2d_small);
        }
        if (containsFormat(attributes, "PRE")) {
            addImageView(R.drawable.ic_premier_small);
        }
        if (containsFormat(attributes, "BIS")) {
            addImageView(R.drawable.ic_bistro_black_small);
        }

        otherFormats(attributes);
    }

    private void addImageView(int resource) {
        ImageView format = new ImageView(mContext);
        // Size and margin are raw pixels, not dp, so the badge's on-screen size depends on screen
        // density. The drawable is set as a background and stretches to 80×60.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(80, 60);
        layoutParams.setMargins(0, 0, 4, 0);
        format.setLayoutParams(layoutParams);
        format.setBackgroundResource(resource);
        mPanelFormats.addView(format);
    }

    /**
     * Every matching attribute overwrites the label, so the last language code in the list wins.
     * DOB adds the ear icon, SUB or ESP clears it, and with no language code the label keeps what
     * bind reset it to.
     */
    private void loadLanguage(Session session) {
        for (Attribute attr : session.getAttributes()) {
            if (attr.getShortName().equals("DOB") ||
                    attr.getShortName().equals("SUB") ||
                    attr.getShortName().equals("ESP")) {

                switch (attr.getShortName()) {
                    case "DOB":
                        labLanguage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ear_with_sound, 0, 0, 0);
                        break;
                    default:
                        labLanguage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                }
                labLanguage.setText(Util.getSessionDescription(attr));
            }
        }
    }

    /**
     * Panels and label are cleared first because this holder is reused for other films; without
     * this, badges and showtime rows from the previous film would pile up.
     */
    public void bind(final FilmByCity filmByCity) {
        mPanelFormats.removeAllViews();
        mPanelSessions.removeAllViews();
        labLanguage.setText("");
        labLanguage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        Picasso.get().load(ImageFilmsUtil.buildURLImage(filmByCity.getGraphicUrl())).into(mImgFilm);
        labFilmName.setText(filmByCity.getTitle());

        // Groups sessions by corporate film ID. HashMap iteration order is not defined, so the
        // groups can be drawn in any order.
        HashMap<String, ArrayList<Session>> sessionCine = new HashMap<>();

        for (Session session : filmByCity.getSessions()){
            if (!sessionCine.containsKey(session.getCorporateFilmId()))
                sessionCine.put(session.getCorporateFilmId(), new ArrayList<Session>());
            sessionCine.get(session.getCorporateFilmId()).add(session);
        }

        for(HashMap.Entry<String, ArrayList<Session>> cine : sessionCine.entrySet()) {

            LinearLayout linear1 = new LinearLayout(mContext);
            linear1.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 4));
            linear1.setWeightSum(4);
            linear1.setGravity(Gravity.CENTER);

            ArrayList<Session> sessions = cine.getValue();

            // The first session stands for its whole group. With several groups, badges from each
            // group append to the one format panel and the language label shows the last group
            // handled.
            loadFormats(sessions.get(0));
            loadLanguage(sessions.get(0));

            loadSessions(sessions, filmByCity);
        }

    }

    /**
     * Lays buttons out three per horizontal row, each with width 0 and weight 1 against a weight
     * sum of 3, so the three share the row width equally; a shorter last row leaves its space
     * empty.
     */
    private void loadSessions(ArrayList<Session> sessions, final FilmByCity filmByCity) {
        LinearLayout linear1 = new LinearLayout(mContext);
        linear1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 3));
        linear1.setWeightSum(3);
        linear1.setOrientation(LinearLayout.HORIZONTAL);

        // count is the button's 1-based slot in the current row.
        int count = 1;

        for (int position = 0; position < sessions.size(); position++) {
            final Session session = sessions.get(position);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

            android.widget.TextView time = new android.widget.TextView(mContext);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_minor);

            time.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_small_text));

            // Sold-out sessions show the full-room string in a smaller grey text on their own
            // background; the click handler ignores them.
            if (session.isRoomFull()) {
                time.setText(mContext.getString(R.string.lab_session_full_room));

                time.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_small));
                time.setTextColor(Color.parseColor("#B3B3B3"));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    time.setElevation(8);
                    time.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_full));
                } else {
                    //noinspection deprecation
                    time.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_prelollipop_full));
                }

                time.setPadding(padding, padding, padding, padding);

            } else if (!DateUtils.isMidnight(session.getShowtime())) {
                time.setText(DateUtils.getHourFormatFromVista(session.getShowtime()));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    time.setElevation(8);
                    time.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session));
                } else {
                    //noinspection deprecation
                    time.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_prelollipop));
                }

                time.setPadding(padding, padding, padding, padding);
            } else {
                // Marks the session object itself as midnight, so the flag stays with it after
                // binding. This branch sets no text and no padding.
                session.setMidnight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    time.setElevation(8);
                    time.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_midnight));
                } else {
                    //noinspection deprecation
                    time.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_midnight));
                }
            }

            time.setGravity(Gravity.CENTER);

            time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads isRoomFull at the time of the click, not at bind time.
                    if (!session.isRoomFull()) {
                        onClickListener.onSessionClick(session, filmByCity);
                    }
                }
            });
            time.setTextColor(
                    ResourcesCompat.getColor(
                            mContext.getResources(),
                            R.color.text_gray_register, null));
            // buttonParams is the object just attached, so the margins set next still reach this
            // button.
            time.setLayoutParams(buttonParams);
            buttonParams.setMargins(
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro),
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro),
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro),
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro));

            linear1.addView(time);

            // Trace for 5 sessions: count goes 1→2→3, the third button closes row one and a new
            // row starts at 1, then 1→2. The fifth and last button does not increment, and the
            // closing check adds the two-button row. With exactly 3 sessions, count stays 3 at the
            // end, so that full row is not added twice.
            if (count == 3) {
                mPanelSessions.addView(linear1);
                if (position < sessions.size() - 1) {
                    linear1 = new LinearLayout(mContext);
                    linear1.setOrientation(LinearLayout.HORIZONTAL);
                    linear1.setGravity(Gravity.CENTER_VERTICAL);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 3);

                    linear1.setWeightSum(3);
                    layoutParams.setMargins(0, 0, 0, 0);
                    linear1.setLayoutParams(layoutParams);

                    count = 1;
                }
            } else {
                if (position < sessions.size() - 1) {
                    count++;
                }
            }
        }

        // Adds the last row only when it is partly filled; a full row was already added inside the
        // loop.
        if (count < 3) {
            mPanelSessions.addView(linear1);
        }
    }
}
