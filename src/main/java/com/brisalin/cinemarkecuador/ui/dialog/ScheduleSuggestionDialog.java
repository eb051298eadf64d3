/*
 * Shows a film's other showtimes at a theater as a grid of tappable labels, offered in place of
 * the session the user picked, with badges for the suggestion type. newInstance stores every input
 * directly in fields, including the context used to build views and the listener. onCreateView
 * binds the layout, and onViewCreated fills it through loadFilm and then loadSessions. Tapping a
 * showtime reports that session, skip reports the originally selected one, and close reports
 * nothing. Each of these first saves the checkbox state and logs an analytics event where one
 * applies, then dismisses.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Attribute;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.Session;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.ui.SuggestionType;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.ImageFilmsUtil;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ScheduleSuggestionDialog extends DialogFragment {
    private FirebaseAnalytics mAnalytics;
    public static final String TAG = "schedules_suggestions";

    /**
     * Receives the session to continue with; skip and showtime taps call it, close does not.
     */
    private onClickListener listener;

    private FilmByCity mFilmSelected;
    private Theater mTheater;
    /**
     * The session the user first chose: its time fills the date label, and skip passes it on
     * unchanged.
     */
    private Session sessionSelected;
    private SuggestionType mType;
    String mFlow;
    String mCategory;

    @BindView(R.id.img_xd) ImageView mImgXD;
    @BindView(R.id.img_dbox) ImageView mImgDBOX;
    @BindView(R.id.img_film) ImageView mImgFilm;
    @BindView(R.id.panel_sessions) LinearLayout mPanelSessions;

    @BindView(R.id.lab_date)
    TextView mLabFilmDate;
    @BindView(R.id.lab_theater)
    TextView mLabFilmTeather;
    @BindView(R.id.lab_film_title)
    TextView mLabFilmTitle;

    /**
     * Candidate sessions, laid out four to a row in list order.
     */
    ArrayList<Session> sessionsList;
    @BindView(R.id.chk) CheckBox mChk;


    /**
     * Context passed to newInstance and used for every view and resource in loadSessions, so it
     * must stay valid while the dialog is shown.
     */
    private Context mContext;

    /**
     * Nothing goes into the arguments bundle, so an instance recreated by the system has all these
     * fields null. mAnalytics, the listener and the lists must be non-null for the methods that
     * read them.
     */
    public static ScheduleSuggestionDialog newInstance(
            String category,
            String flow,
            FirebaseAnalytics mAnalytics,
            SuggestionType type,
            onClickListener listener,
            Context context,
            FilmByCity mFilmSelected,
            ArrayList<Session> sessionsList,
            Session sessionSelected,
            Theater mTheater) {
        ScheduleSuggestionDialog scheduleSuggestionDialog = new ScheduleSuggestionDialog();
        scheduleSuggestionDialog.mFilmSelected = mFilmSelected;
        scheduleSuggestionDialog.sessionSelected = sessionSelected;
        scheduleSuggestionDialog.mTheater  = mTheater;
        scheduleSuggestionDialog.mType = type;

        scheduleSuggestionDialog.mAnalytics = mAnalytics;
        scheduleSuggestionDialog.mCategory = category;
        scheduleSuggestionDialog.listener = listener;
        scheduleSuggestionDialog.mContext = context;
        scheduleSuggestionDialog.mFlow  = flow;
        scheduleSuggestionDialog.sessionsList  = sessionsList;
        return scheduleSuggestionDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    /**
     * Logs a switch to a suggested session with the film, flow, theater, time and session id; the
     * section is added only when a category was given.
     */
    protected void createAnalyticsSessions(Session session, String TheaterSelected) {
        Bundle params = new Bundle();

        params.putString("Pelicula", mFilmSelected.getCorporateFilmId());
        if (mCategory != null) {
            params.putString("Sección", mCategory);
        }

        params.putString("Flujo_Navegación", mFlow);
        params.putString("Nombre_Pelicula", mFilmSelected.getTitle());
        params.putString("Teatro", TheaterSelected);

        params.putString("Tipo", "press_clicked");
        // Joins the attribute short names with commas. Example: 2D and SUB give "2D,SUB"; the
        // separator starts empty, so no leading comma appears.
        StringBuilder formatos = new StringBuilder();
        String separator = "";
        for (Attribute att : session.getAttributes()) {
            formatos.append(separator);
            formatos.append(att.getShortName());
            separator = ",";
        }
        params.putString("Formatos_Horario", formatos.toString());
        params.putString("Hora", session.getShowtime());
        params.putString("Horario", session.getSessionId());
        mAnalytics.logEvent("Cambiar_Horario", params);
    }

    private void createAnalyticsSkip() {
        Bundle params = new Bundle();
        params.putString("Tipo", "press_clicked");
        mAnalytics.logEvent("Omitir_Sugerencia_Horario", params);
    }

    @OnClick(R.id.img_close)
    void closeDialog(){
        // Saves the checkbox and closes without telling the listener.
        checkShow();
        dismiss();
    }

    @OnClick(R.id.lab_skip)
    void skip(){
        checkShow();
        createAnalyticsSkip();
        // Skipping keeps the originally selected session and theater.
        listener.onSessionClick(sessionSelected, mTheater);
        dismiss();
    }

    private void loadFilm() {
        // XDDBOX shows both badges; any other type leaves both badges as the layout defines them.
        switch (mType){
            case XD:
                mImgXD.setVisibility(View.VISIBLE);
                break;
            case DBOX:
                mImgDBOX.setVisibility(View.VISIBLE);
                break;
            case XDDBOX:
                mImgDBOX.setVisibility(View.VISIBLE);
                mImgXD.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        mLabFilmTeather.setText(mTheater.getName());
        mLabFilmTitle.setText(Util.getTitle(mFilmSelected.getTitle()));
        mLabFilmDate.setText(DateUtils.getFormatSuggestion(sessionSelected.getShowtime()));
        // Picasso loads the poster asynchronously, so the image may appear after the dialog is
        // already visible.
        Picasso.get().load(ImageFilmsUtil.buildURLImage(mFilmSelected.getGraphicUrl())).into(mImgFilm);

        loadSessions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Store access variables for window and blank point
        Window window = getDialog().getWindow();
        Point size = new Point();
        // Store dimensions of the screen in `size`
        Display display = window.getWindowManager().getDefaultDisplay();
        // The 90% width below comes from this size; for example a 720 px wide screen gives a 648
        // px wide dialog.
        display.getSize(size);
        // Set the width of the dialog proportional To 90% of the screen width
        window.setLayout((int) (size.x * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    private void createAnalyticsNoShow() {
        Bundle params = new Bundle();
        mAnalytics.logEvent("Ocultar_Sugerencia_Horario", params);
    }

    private void checkShow() {
        // The checkbox state is written on every exit path, so leaving it unchecked also
        // overwrites an earlier true.
        SharedPreferencesHelperAppSettings.saveBoolean("com.android.android.show.suggestion", mChk.isChecked());
        if(mChk.isChecked()) {
            createAnalyticsNoShow();
        }
    }

    /**
     * Builds rows of up to four labels into mPanelSessions, with i counting the labels in the
     * current row. A full row is added at once, and a new row is started only if sessions remain;
     * a partial last row is added after the loop. Example with six sessions: labels 1 to 4 fill
     * row one, which is added when i reaches 4, and labels 5 and 6 leave i at 2, so the final
     * check adds row two. With four sessions i stays 4 and no extra row is added; with none, one
     * empty row is added.
     */
    private void loadSessions(){
        int i = 1;
        LinearLayout mPanelSession = new LinearLayout(mContext);
        // A weight sum of 4, with each label at width 0 and weight 1, gives every label a quarter
        // of the row, so a partial row keeps the same label widths.
        mPanelSession.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 4f));
        mPanelSession.setGravity(Gravity.CENTER);
        mPanelSession.setWeightSum(4f);
        mPanelSession.setOrientation(LinearLayout.HORIZONTAL);

        for (int dCount = 0; dCount < sessionsList.size(); dCount++) {
            final Session session = sessionsList.get(dCount);
            // definimos los parametros a asignar al nuevo control.
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

            // definimos el nuevo TextView
            android.widget.TextView mLabelSession = new android.widget.TextView(mContext);
            int res = mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_minor);
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                mLabelSession.setElevation(8f);
            }
            // Unit 0 is pixels, which matches getDimension, since it returns a pixel value.
            mLabelSession.setTextSize(0, mContext.getResources().getDimension(R.dimen.size_small_text));

            // A midnight session is flagged on the shared Session object and gets the midnight
            // background instead of the time text and padding.
            if(!DateUtils.isMidnight(session.getShowtime())) {
                mLabelSession.setText(DateUtils.getHourFormatFromVista(session.getShowtime()));
                mLabelSession.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_suggestion));
                mLabelSession.setPadding(res, res, res, res);
            } else {
                session.setMidnight(true);
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                    mLabelSession.setElevation(8f);
                    mLabelSession.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_midnight));
                } else {
                    mLabelSession.setBackground(mContext.getResources().getDrawable(R.drawable.bg_session_midnight));
                }
            }

            mLabelSession.setGravity(Gravity.CENTER);

            // Each label captures its own session through the final local, so a tap reports the
            // session that label shows.
            mLabelSession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkShow();
                    createAnalyticsSessions(session, mTheater.getName());
                    listener.onSessionClick(session, mTheater);
                    dismiss();
                }
            });
            mLabelSession.setTextColor(ResourcesCompat.getColor(mContext.getResources(), android.R.color.white, null));

            // asignamos el layout de parametros.
            mLabelSession.setLayoutParams(lparams);

            // asignamos los márgenes del control.
            lparams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro),
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro),
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro),
                    mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro));

            // lparams is the same object the label holds, so the margins set just above still
            // apply when the label is added.
            mPanelSession.addView(mLabelSession);

            // A fourth label completes the row. A new row is started only when more sessions
            // follow, so after a full last row i stays 4.
            if(i==4) {
                mPanelSessions.addView(mPanelSession);
                if(dCount < sessionsList.size()-1) {
                    mPanelSession = new LinearLayout(mContext);
                    mPanelSession.setOrientation(LinearLayout.HORIZONTAL);
                    mPanelSession.setGravity(Gravity.CENTER_VERTICAL);

                    LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 4f);
                    mPanelSession.setWeightSum(4f);
                    llparams.setMargins(0, 0, 0, 0);

                    mPanelSession.setLayoutParams(llparams);
                    i=1;
                }
            } else {
                // i is not advanced on the last session, which keeps it below 4 for a partial last
                // row.
                if(dCount < sessionsList.size()-1) {
                    i++;
                }
            }
        }

        // Adds the partial last row, or the single empty row when the list was empty.
        if(i < 4) {
            mPanelSessions.addView(mPanelSession);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_session_sugesstion, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A touch outside does nothing, so only the buttons and showtime labels close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Recreated by the system, the dialog has none of the fields newInstance set and closes.
        if (mType == null) {
            dismiss();
            return;
        }
        // Needs the views bound in onCreateView and the fields set by newInstance, which the check
        // above guarantees.
        loadFilm();
    }

    /**
     * The caller implements this to continue with the chosen session and its theater.
     */
    public interface onClickListener {
        void onSessionClick(Session session, Theater mTheater);
    }

}
