/*
 * Shows a ticket summary dialog: a QR image, the film title, theater, seats, purchase or
 * reservation type, showtime, code, total and the session's format badges. newInstance stores the
 * bitmap, film, strings and a Context in plain fields. onCreateView inflates and binds the views,
 * then onViewCreated sets the QR image and, when a film is present, fills the labels through
 * initViews and loadFormats. onResume sizes the window to 80% of the display width. mContext and
 * the film's theater and selected session are read directly, so they must be non-null.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Attribute;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseDialogFragment;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.picasso.Picasso;

public class ShowQrDialogFragment extends BaseDialogFragment {


    @BindView(R.id.img_qr)
    ImageView mImgQR;
    /**
     * This field is not view-bound; newInstance sets it and onViewCreated puts it into mImgQR.
     */
    Bitmap mBitmapQr;
    @BindView(R.id.panel_formats)
    LinearLayout mPanelFormats;
    @BindView(R.id.lab_total)
    TextView labTotal;
    @BindView(R.id.lab_ticket_type)
    TextView labticketType;
    @BindView(R.id.lab_code)
    TextView mLabCode;
    @BindView(R.id.lab_date)
    TextView mLabDate;
    @BindView(R.id.lab_theater)
    TextView mLabTheater;
    @BindView(R.id.lab_tickets)
    TextView mLabTickets;
    @BindView(R.id.lab_film_name)
    TextView mLabFilmName;

    public static final String TAG = "dialog_fragment_reserve_type_selection";
    private FilmByCity mFilmSelected;
    private String mTotal;
    private String mCode;
    /**
     * Supplied by the caller. Strings, the nano spacing and the badge ImageViews come from it,
     * while the text badges in loadFormats use getContext() instead.
     */
    private Context mContext;
    private String mSeats;

    public static ShowQrDialogFragment newInstance(Context context, Bitmap bitmap, FilmByCity filmSelected, String total, String code,String seats) {
        ShowQrDialogFragment dialog = new ShowQrDialogFragment();
        dialog.mBitmapQr = bitmap;
        dialog.mFilmSelected = filmSelected;
        dialog.mTotal = total;
        dialog.mCode = code;
        dialog.mContext = context;
        dialog.mSeats = seats;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_show_qr, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    private void initViews() {
        mLabFilmName.setText(Util.getTitle(mFilmSelected.getTitle()));
        mLabTheater.setText(mFilmSelected.getTheater().getName());
        mLabTickets.setText(mSeats);
        // isPurchase chooses the label: true shows the purchase string and false shows the
        // reservation string.
        labticketType.setText(mFilmSelected.isPurchase() ? mContext.getString(R.string.lab_purchase_type) : mContext.getString(R.string.lab_reserve_type));
        // The date and the hour are both derived from the same showtime, and the newline puts them
        // on two lines.
        mLabDate.setText(new StringBuilder()
            .append(DateUtils.getFormatQR(mFilmSelected.getSessionSeleceted().getShowtime()))
            .append("\n")
            .append(DateUtils.getHourFormatFromVista(mFilmSelected.getSessionSeleceted().getShowtime())));
        mLabCode.setText(mCode);
        // mTotal is passed as the format argument of the total string resource.
        labTotal.setText(mContext.getString(R.string.lab_total_performances, mTotal));
        loadFormats(mFilmSelected, mPanelFormats);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog's window exists by onResume, so its width can be set here to a fraction of
        // the display while its height wraps the content.
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = (int) size.x;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The cast truncates the result. For example, a 1080-pixel display gives 864 pixels, and
        // 1081 gives 864.8, which becomes 864.
        window.setLayout((int) (width * 0.8), height);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImgQR.setImageBitmap(mBitmapQr);
        // A touch outside the window closes it. The transparent background lets the layout's own
        // shape show.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Recreated by the system, the dialog has none of the fields newInstance set and closes.
        if (mFilmSelected == null) {
            dismiss();
            return;
        }
        initViews();
    }

    /**
     * Adds one view per attribute of the selected session to the panel, in list order, with a
     * slash image between neighbours. The short names 2D, 3D and XD get image badges; any other
     * value gets a black text label from Util.getSessionDescription. For example, the attributes
     * 2D, SUB and XD give image, slash, text, slash, image. An empty list adds nothing, and the
     * panel is not cleared first, so each call appends to what is already there.
     */
    public void loadFormats(FilmByCity movie, LinearLayout panelAttributes) {
        for (int i = 0; i < movie.getSessionSeleceted().getAttributes().size(); i++) {
            Attribute attribute = movie.getSessionSeleceted().getAttributes().get(i);
            String shortName = attribute.getShortName();
            // A switch on a String throws NullPointerException when getShortName returns null.
            switch (shortName) {
                case "2D":
                    addImageView(R.drawable.ic_dosd_small_white, panelAttributes);
                    break;
                case "3D":
                    addImageView(R.drawable.ic_realdtresd_small_white, panelAttributes);
                    break;
                case "XD":
                    addImageView(R.drawable.xd_screen_rgb_lettermark_red, panelAttributes);
                    break;
                default:
                    TextView label = new TextView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = getContext().getResources().getDimensionPixelSize(R.dimen.default_spacing_micro);
                    params.setMargins(margin, 0, margin, 0);
                    label.setLayoutParams(params);
                    label.setTextColor(Color.BLACK);
                    // COMPLEX_UNIT_PX is used because getDimension already returns pixels; a
                    // scaled unit would apply the density a second time.
                    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.size_small_text));
                    label.setText(Util.getSessionDescription(attribute));
                    panelAttributes.addView(label);
                    break;

            }
            // The separator goes only between items. With three attributes it follows indices 0
            // and 1, and not index 2.
            if (i + 1 < movie.getSessionSeleceted().getAttributes().size()) {
                addImageView(R.drawable.ic_slash_small_shopping, panelAttributes);
            }
        }
    }

    /**
     * Builds an ImageView of a fixed 50 by 30 pixels with nano spacing on its left and right.
     * Picasso then loads the drawable into it, and the view is appended to the panel.
     */
    private void addImageView(int resId, LinearLayout panelAttributes){
        ImageView image = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 30);
        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.default_spacing_nano);
        params.setMargins(margin, 0, margin, 0);
        image.setLayoutParams(params);
        Picasso.get().load(resId).into(image);
        panelAttributes.addView(image);
    }
    /**
     * Despite its name, this handler only closes the dialog.
     */
    @OnClick(2131296640)
    void onBuyClick() {
        dismiss();
    }

}
