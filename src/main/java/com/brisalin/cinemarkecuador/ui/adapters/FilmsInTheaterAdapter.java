/*
 * Shows the films currently in theaters as a RecyclerView list. Each row has a poster, a rating
 * badge and a title, and then, for every FilmByCity in the entry, a line of format icons with a
 * language label followed by a grid of showtime buttons. updateFilms stores the list, moves
 * entries with FPC-format sessions to the front and refreshes the list. onBindViewHolder builds
 * the format and session views in code on every bind. Tapping a showtime that is not sold out
 * passes the Session and its FilmByCity to the onClickListener given in the constructor.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Attribute;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.FilmInTheater;
import com.brisalin.cinemarkecuador.domain.Session;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.ImageFilmsUtil;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FilmsInTheaterAdapter extends RecyclerView.Adapter<FilmsInTheaterAdapter.itemViewHolder> {

    /**
     * Holds the same list object passed to updateFilms, not a copy, so the reordering in
     * orderFilmsFPC also changes the caller's list. It is null until the first update, and
     * getItemCount treats that as zero rows.
     */
    private ArrayList<FilmInTheater> mFilms;
    /**
     * Receives showtime taps and is invoked from the click handlers built in createSessions.
     */
    private onClickListener mOnclickListener;
    /**
     * Used to inflate rows, to build every dynamic view and to read dimensions, drawables, strings
     * and colors.
     */
    private Context mContext;

    /**
     * Callback for a chosen showtime, given the session and the FilmByCity it belongs to.
     */
    public interface onClickListener {
        void onSessionClick(Session session, FilmByCity film);
    }

    public FilmsInTheaterAdapter(Context context, onClickListener onclickListener) {
        this.mOnclickListener = onclickListener;
        this.mContext = context;
    }

    /**
     * The reorder runs before notifyDataSetChanged, so the refreshed list already shows FPC films
     * first.
     */
    public void updateFilms(ArrayList<FilmInTheater> filmInTheaters) {
        this.mFilms = filmInTheaters;
        // The FPC format key is read from the stored keys again on every update.
        orderFilmsFPC(Util.getKeyFromDatabase("FPC_format"));
        notifyDataSetChanged();
    }

    /**
     * Does a stable partition: films whose check passes keep their relative order at the front,
     * and the rest follow in theirs. For example, [A, B, C] where only B has FPC sessions becomes
     * [B, A, C]. With an empty format string the list is left unchanged.
     */
    private void orderFilmsFPC(String FPCformat) {
        // Takes a snapshot before any change, so the catch block can restore the original order if
        // the partition throws.
        ArrayList<FilmInTheater> mFilms = this.mFilms != null ? new ArrayList<>(this.mFilms) : null;
        ArrayList<FilmInTheater> orderFilms = new ArrayList<>();
        ArrayList<FilmInTheater> valid = new ArrayList<>();
        ArrayList<FilmInTheater> another = new ArrayList<>();
        try {
            if (!FPCformat.isEmpty()) {
                for (FilmInTheater filmInTheater : this.mFilms) {
                    boolean isValid = false;
                    // Entries without any FilmByCity skip the check and go to the back.
                    if (isValidFilmsToCompareFPC(filmInTheater)) {
                        // Each pass assigns isValid, so the result kept is the one for the last
                        // FilmByCity in the entry.
                        for (FilmByCity filmByCity : filmInTheater.getmFilms()) {
                            isValid = Util.hasFPCSessions(filmByCity, FPCformat);
                        }
                    }
                    if (isValid) {
                        valid.add(filmInTheater);
                    } else {
                        another.add(filmInTheater);
                    }
                }
                if (!valid.isEmpty()) {
                    orderFilms.addAll(valid);
                }
                if (!another.isEmpty()) {
                    orderFilms.addAll(another);
                }
                // Replaces the contents only when something was collected, which happens whenever
                // mFilms had at least one entry.
                if (!orderFilms.isEmpty()) {
                    this.mFilms.clear();
                    this.mFilms.addAll(orderFilms);
                }
            }
        } catch (Exception e) {
            // On failure, refills the list from the snapshot so it keeps its previous order.
            this.mFilms.clear();
            this.mFilms.addAll(mFilms);
        }
    }

    /**
     * Returns true when the entry holds at least one FilmByCity.
     */
    private boolean isValidFilmsToCompareFPC(FilmInTheater filmInTheater) {
        Boolean validFilm = false;
        if (!filmInTheater.getmFilms().isEmpty())
            validFilm = true;
        return validFilm;
    }

    @Override
    public itemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes the parent for layout params without attaching the view, because RecyclerView
        // attaches it itself.
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_films_in_theater, parent, false);
        return new itemViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull itemViewHolder holder, final int position) {
        // The first FilmByCity supplies the rating, title and poster, so each entry is expected to
        // hold at least one.
        FilmInTheater filmInTheater = mFilms.get(position);

        //Load rating color and rating title
        holder.mLabRating.setBackgroundColor(Util.getRatingColor(filmInTheater.getmFilms().get(0).getRating()));
        // Stores the long rating description in the view's tag, next to the short rating title set
        // as text.
        holder.mLabRating.setTag(Util.getRatingDescription(filmInTheater.getmFilms().get(0).getRating(), holder.mLabRating.getContext()));
        holder.mLabRating.setText(Util.getRatingTitle(filmInTheater.getmFilms().get(0).getRating()));

        holder.mLabTitle.setText(Util.getTitle(filmInTheater.getmFilms().get(0).getTitle()));

        // Load Image With Picasso
        Picasso.get().load(ImageFilmsUtil.buildURLImage(filmInTheater.getmFilms().get(0).getGraphicUrl())).into(holder.mImgFilm);

        // Load Panel Formats and add To the Panel
        holder.mPanelFormats.removeAllViews();
        // Each FilmByCity adds two children in order: its format and language line, then its
        // showtime grid. The removeAllViews just above keeps a recycled row from keeping views
        // from a previous film.
        for (final FilmByCity film : filmInTheater.getmFilms()) {
            holder.mPanelFormats.addView(createPanelFormats(film.getSessions()));
            holder.mPanelFormats.addView(createSessions(film));
        }
    }

    /**
     * Lays out showtimes three per row. Each row is horizontal with a weight sum of 3, each button
     * takes weight 1, and the rows are stacked in a vertical container.
     */
    private LinearLayout createSessions(final FilmByCity filmByCity) {
        LinearLayout mSessions = new LinearLayout(mContext);
        mSessions.setOrientation(LinearLayout.VERTICAL);
        mSessions.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 3));
        LinearLayout mPanelSession = new LinearLayout(mContext);
        mPanelSession.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3));
        mPanelSession.setWeightSum(3);
        mPanelSession.setOrientation(LinearLayout.HORIZONTAL);
        // count is the 1-based slot that the current session takes in the open row.
        int count = 1;
        for (int i = 0; i < filmByCity.getSessions().size(); i++) {
            final Session session = filmByCity.getSessions().get(i);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            TextView mSession = new TextView(mContext);
            int paddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_minor);
            int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro);
            mSession.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_small_text));
            // Handles three cases. A sold-out session shows a fixed label on the full-room
            // background. A non-midnight showtime shows its hour. A midnight showtime gets its own
            // background and no text, and the Session itself is flagged through setMidnight.
            if (session.isRoomFull()) {
                mSession.setPadding(paddingRight, paddingTop, paddingRight, paddingTop);
                mSession.setText(mContext.getText(R.string.lab_session_full_room));
                // Elevation exists only from Lollipop on, so older devices get a separate
                // background drawable instead of a shadow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mSession.setElevation(8);
                    mSession.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_session_full));
                } else {
                    mSession.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_prelollipop_full));
                }
                mSession.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_gray_register, null));
            } else if (!DateUtils.isMidnight(session.getShowtime())) {
                mSession.setPadding(paddingRight, paddingTop, paddingRight, paddingTop);
                mSession.setText(DateUtils.getHourFormatFromVista(session.getShowtime()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mSession.setElevation(8);
                    mSession.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_session));
                } else {
                    mSession.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_prelollipop));
                }
                mSession.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_gray_register, null));
            } else {
                // Writes to the model object, so the flag stays on the Session after binding.
                session.setMidnight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mSession.setElevation(8);
                    mSession.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_midnight));
                } else {
                    mSession.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_midnight));
                }
            }
            mSession.setGravity(Gravity.CENTER);
            mSession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sold-out buttons stay clickable, but the tap is ignored.
                    if (!session.isRoomFull()) {
                        mOnclickListener.onSessionClick(session, filmByCity);
                    }
                }
            });
            mSession.setLayoutParams(mParams);
            // The margins go on the same params object already given to the view, so they still
            // take effect at layout.
            mParams.setMargins(
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro),
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro),
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro),
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro));
            mPanelSession.addView(mSession);
            // three sessions per row; start a new row when this one is full
            if (count == 3) {
                // Trace with five sessions: count goes 1, 2, 3; at the third the row is added and
                // a new row is opened with count 1. The fourth moves count to 2. The fifth, being
                // last, leaves it at 2, so the check after the loop adds the two-button row.
                mSessions.addView(mPanelSession);
                // A fresh row is opened only when sessions remain, which leaves count at 3 after a
                // full final row, so that row is not added twice.
                if (i < filmByCity.getSessions().size() - 1) {
                    mPanelSession = new LinearLayout(mContext);
                    mPanelSession.setOrientation(LinearLayout.HORIZONTAL);
                    mPanelSession.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams mParamsSessions = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
                    mPanelSession.setWeightSum(3);
                    mPanelSession.setLayoutParams(mParamsSessions);
                    count = 1;
                }
            } else {
                // count does not advance on the last session, so a partial final row ends with
                // count below 3.
                if (i < filmByCity.getSessions().size() - 1) {
                    count++;
                }
            }
        }
        // Adds the open row unless it was already added as full. With no sessions at all, this
        // adds one empty row.
        if (count < 3) {
            mSessions.addView(mPanelSession);
        }
        return mSessions;
    }

    /**
     * Builds one horizontal line: format icons and labels take 0.75 of the width and the language
     * label takes 0.25. Both are read from the first session, so the list must not be empty.
     */
    private LinearLayout createPanelFormats(ArrayList<Session> sessionArrayList) {
        LinearLayout mContainer = new LinearLayout(mContext);
        mContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mContainer.setGravity(Gravity.CENTER);

        LinearLayout mPanelFormat = new LinearLayout(mContext);
        LinearLayout.LayoutParams paramsPanelFormat = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.75f);
        mPanelFormat.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        mPanelFormat.setLayoutParams(paramsPanelFormat);
        mPanelFormat.setOrientation(LinearLayout.HORIZONTAL);
        loadFormats(sessionArrayList, mPanelFormat);
        mContainer.addView(mPanelFormat);

        //language
        TextView mSubtitled = new TextView(mContext);
        mSubtitled.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
        mSubtitled.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_language));
        mSubtitled.setGravity(Gravity.CENTER);
        mSubtitled.setTextColor(mContext.getResources().getColor(R.color.gray_text));
        loadLanguage(sessionArrayList.get(0), mSubtitled);
        mContainer.addView(mSubtitled);
        return mContainer;
    }

    /**
     * Uses the first SUB, DOB or ESP attribute found. DOB gets the ear icon on the left, the other
     * two clear any icon, and the text comes from Util.getSessionDescription. If none is present,
     * the label keeps no text.
     */
    private void loadLanguage(Session session, TextView mLanguage) {
        ArrayList<Attribute> attributes = new ArrayList(session.getAttributes());
        for (int i = 0; i < attributes.size(); i++) {
            Attribute attribute = attributes.get(i);
            if (attribute.getShortName().equals( "SUB")
                    || attribute.getShortName().equals( "DOB")
                    || attribute.getShortName().equals("ESP")) {
                String shortName = attribute.getShortName();
                switch (shortName){
                    case "SUB":
                        mLanguage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    case "DOB":
                        mLanguage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ear_with_sound, 0, 0, 0);
                        break;
                    case "ESP":
                        mLanguage.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        break;
                }
                mLanguage.setText(Util.getSessionDescription(attribute));
                break;
            }
        }
    }

    /**
     * Compares short names by exact, case-sensitive match.
     */
    private boolean containsFormat(ArrayList<Attribute> attributes, String code) {
        for (Attribute attribute : attributes) {
            if (attribute.getShortName().equals(code))
                return true;
        }
        return false;
    }

    /**
     * Copies the attribute list, so removing language codes does not alter the session's own list.
     * Icons are then added in a fixed order whatever the attribute order: XD, DBOX, IMAX, 3D, 2D,
     * PRE, BIS. For example, [DOB, 3D, XD] gives XD then 3D. Any other remaining code becomes a
     * text label through otherFormats.
     */
    private void loadFormats(ArrayList<Session> sessionArrayList, LinearLayout mPanelFormat) {
        ArrayList<Attribute> attributes = new ArrayList(sessionArrayList.get(0).getAttributes());
        for (int i = 0; i < attributes.size(); i++) {
            Attribute attribute = attributes.get(i);
            // Logs every short name under the FORMAT tag, including the language codes about to be
            // removed.
            Log.d("FORMAT", attribute.getShortName());
            if (attribute.getShortName().equals( "SUB")
                    || attribute.getShortName().equals( "DOB")
                    || attribute.getShortName().equals("ESP")) {
                attributes.remove(i);
                // Stepping back keeps the element that slid into index i from being skipped.
                i--;
            }
        }
        // XD, DBOX, IMAX, REAL3D BY DEFAULT
        if (containsFormat(attributes, "XD"))
            addImageView(R.drawable.ic_xd_small, mPanelFormat);
        if (containsFormat(attributes, "DBOX"))
            addImageView(R.drawable.ic_dbox_small, mPanelFormat);
        if (containsFormat(attributes, "IMAX"))
            addImageView(R.drawable.ic_imax_small, mPanelFormat);
        if (containsFormat(attributes, "3D"))
            addImageView(R.drawable.ic_real3d_small, mPanelFormat);
        if (containsFormat(attributes, "2D"))
            addImageView(R.drawable.ic_2d_small, mPanelFormat);
        if (containsFormat(attributes, "PRE"))
            addImageView(R.drawable.ic_premier_small, mPanelFormat);
        if (containsFormat(attributes, "BIS"))
            addImageView(R.drawable.ic_bistro_black_small, mPanelFormat);
        otherFormats(attributes, mPanelFormat);
    }

    /**
     * Adds a text label after the icons for each attribute that has no icon. Language codes were
     * removed before this runs, so they never appear here.
     */
    private void otherFormats(ArrayList<Attribute> attributes, LinearLayout mPanelFormat) {
        for (Attribute attribute : attributes) {
            if (!attribute.getShortName().equals("XD") && !attribute.getShortName().equals("3D") && !attribute.getShortName().equals("DBOX")
                    && !attribute.getShortName().equals("IMAX") && !attribute.getShortName().equals("PRE") && !attribute.getShortName().equals("BIS") && !attribute.getShortName().equals("2D")) {
                TextView mTextView = new TextView(mContext);
                LinearLayout.LayoutParams mParamsOther = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mParamsOther.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro), 0);
                mTextView.setLayoutParams(mParamsOther);
                mTextView.setTextColor(mContext.getResources().getColor(R.color.text_gray_register));
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_small_text));
                mTextView.setText(Util.getSessionDescription(attribute));
                mPanelFormat.addView(mTextView);
            }
        }
    }

    /**
     * Sets the drawable as the background, so under WRAP_CONTENT the view takes its size from that
     * drawable.
     */
    private void addImageView(final int formatImage, LinearLayout mPanelFormat) {
        ImageView mImageFormat = new ImageView(mContext);
        LinearLayout.LayoutParams mParamsFormat = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mImageFormat.setLayoutParams(mParamsFormat);
        mImageFormat.setBackgroundResource(formatImage);
        mPanelFormat.addView(mImageFormat);
    }

    @Override
    public int getItemCount() {
        // Returns zero before the first updateFilms.
        return this.mFilms != null ? this.mFilms.size() : 0;
    }

    /**
     * Its four fields are filled by the generated _ViewBinding class through ButterKnife.bind.
     */
    class itemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_film)
        ImageView mImgFilm;

        @BindView(R.id.lab_film_name)
        TextView mLabTitle;

        @BindView(R.id.lab_rating)
        TextView mLabRating;

        @BindView(R.id.panel_formats)
        LinearLayout mPanelFormats;

        itemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
