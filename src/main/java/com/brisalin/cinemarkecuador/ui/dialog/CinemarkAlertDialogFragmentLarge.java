/*
 * Shows an alert dialog fragment in a small or large layout, with an optional card image above a
 * scrollable message that may be HTML, a neutral label and, where the layout has one, a close
 * image. newInstance packs the arguments into a Bundle, and onCreateView and onViewCreated read
 * them back, so they survive recreation. ButterKnife.bind in onCreateView hooks the optional close
 * image to onCloseClick. A neutral tap goes through CinemarkAlertDialogFragmentListener to the
 * target fragment if one was given, else to the activity, and back key, outside touch and cancel
 * do not close the dialog.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.util.Util;

public class CinemarkAlertDialogFragmentLarge extends DialogFragment {

    private static final String ARG_HASTARGET = "target";
    private static final String ARG_ID = "id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_NEUTRAL = "neutral";
    private static final String ARG_ISHTML = "HTML";
    private static final String ARG_TYPE = "type";
    private static final String ARG_IS_AMEX = "amex";

    /**
     * Values for the type argument of newInstance, read back in onCreateView to choose the layout.
     */
    public static final int TYPE_SMALL = 1;
    public static final int TYPE_LARGE = 2;

    public static final String TAG = "dialog_fragment_cinemark";

    public interface CinemarkAlertDialogFragmentListener {
        void onPositiveClick(int id);

        void onNegativeClick(int id);

        void onNeutralClick(int id);
    }

    public CinemarkAlertDialogFragmentLarge() {
        // Required empty public constructor
    }

    public static CinemarkAlertDialogFragmentLarge newInstance(
            boolean isAmex,
            Fragment target,
            boolean useHTML,
            int id,
            String title,
            String message,
            String positiveText,
            String negativeText,
            String neutralText,
            int type) {
        CinemarkAlertDialogFragmentLarge fragment = new CinemarkAlertDialogFragmentLarge();
        Bundle args = new Bundle();
        args.putBoolean(ARG_HASTARGET, target != null);
        args.putBoolean(ARG_IS_AMEX, isAmex);
        args.putBoolean(ARG_ISHTML, useHTML);
        args.putInt(ARG_ID, id);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE, positiveText);
        args.putString(ARG_NEGATIVE, negativeText);
        args.putString(ARG_NEUTRAL, neutralText);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        fragment.setTargetFragment(target, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme while dropping the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;
        // Only TYPE_SMALL gives the small layout; any other value, e.g. 0 or 3, falls through to
        // the large one.
        if (getArguments().getInt(ARG_TYPE) == TYPE_SMALL) {
            view = inflater.inflate(R.layout.custom_dialog_cinemark, container, false);
        } else {
            view = inflater.inflate(R.layout.custom_dialog_cinemark_large, container, false);
        }
        // Binding here attaches onCloseClick to img_close when the chosen layout has it, and
        // @Optional lets a layout without that image bind without error.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Called only when the inflated layout contains img_close.
     */
    @Optional
    @OnClick(R.id.img_close)
    void onCloseClick() {
        this.dismiss();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final boolean isHTML = getArguments().getBoolean(ARG_ISHTML);
        final boolean hasTarget = getArguments().getBoolean(ARG_HASTARGET);
        final boolean isAmex = getArguments().getBoolean(ARG_IS_AMEX);
        final int id = getArguments().getInt(ARG_ID);
        String message = getArguments().getString(ARG_MESSAGE);
        String neutralText = getArguments().getString(ARG_NEUTRAL);

        TextView labMessage = view.findViewById(R.id.lab_message);
        TextView labNeutral = view.findViewById(R.id.lab_neutral);

        // ScrollingMovementMethod lets a long message scroll inside the TextView itself.
        labMessage.setMovementMethod(new ScrollingMovementMethod());

        // The Amex card drawable goes in the top slot, so it shows above the message text.
        if (isAmex)
            labMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_amex_card, 0, 0);

        if (message != null) {
            // With useHTML set, Util.fromHtml turns the markup into styled text; otherwise the
            // string is shown as it is.
            if (isHTML) {
                labMessage.setText(Util.fromHtml(message));
            } else {
                labMessage.setText(message);
            }
        }
        //Neutral button
        if (neutralText != null) {
            labNeutral.setText(neutralText);
        }

        labNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CinemarkAlertDialogFragmentListener listener = null;
                try {
                    // A host that does not implement the listener throws ClassCastException, which
                    // is caught here and leaves listener null.
                    listener = hasTarget ? (CinemarkAlertDialogFragmentListener) getTargetFragment() :
                            (CinemarkAlertDialogFragmentListener) getActivity();
                } catch (ClassCastException e) {

                }
                if (listener != null) {
                    listener.onNeutralClick(id);
                    CinemarkAlertDialogFragmentLarge.this.dismiss();
                }
            }
        });

        // These calls need the dialog itself, which exists by the time onViewCreated runs.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }
}
