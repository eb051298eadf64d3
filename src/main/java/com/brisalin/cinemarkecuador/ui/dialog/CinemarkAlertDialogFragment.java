/*
 * Shows a one-button alert as a dialog fragment with a message and a neutral label, and reports
 * the tap to a listener. newInstance stores every value in the arguments Bundle, which survives
 * recreation, and onViewCreated reads them back. The listener is the target fragment when one was
 * given, else the hosting activity, and it must implement CinemarkAlertDialogFragmentListener for
 * the tap to be reported. Back key, outside touch and cancel are all blocked, so the neutral label
 * is the only control inside the dialog that closes it.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brisalin.cinemarkecuador.R;

public class CinemarkAlertDialogFragment extends DialogFragment {

    /**
     * Says whether a target fragment was passed, because the choice of listener on tap depends on
     * it.
     */
    private static final String ARG_HASTARGET = "target";
    private static final String ARG_ID = "id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_NEUTRAL = "neutral";

    public static final String TAG = "dialog_fragment_cinemark";

    public interface CinemarkAlertDialogFragmentListener {
        void onPositiveClick(int id);

        void onNegativeClick(int id);

        void onNeutralClick(int id);
    }

    /**
     * The system recreates the fragment through this no-argument constructor, which is why every
     * value travels in the arguments.
     */
    public CinemarkAlertDialogFragment() {
        // Required empty public constructor
    }

    public static CinemarkAlertDialogFragment newInstance(
            Fragment target,
            int id,
            String title,
            String message,
            String positiveText,
            String negativeText,
            String neutralText) {
        CinemarkAlertDialogFragment fragment = new CinemarkAlertDialogFragment();
        Bundle args = new Bundle();
        // Stores only whether a target exists; the target itself is passed through
        // setTargetFragment below.
        args.putBoolean(ARG_HASTARGET, target != null);
        args.putInt(ARG_ID, id);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE, positiveText);
        args.putString(ARG_NEGATIVE, negativeText);
        args.putString(ARG_NEUTRAL, neutralText);
        fragment.setArguments(args);
        fragment.setTargetFragment(target, 0);
        return fragment;
    }

    //Neutral button dialog
    public static CinemarkAlertDialogFragment newInstance(Fragment target, String message, String neutralText) {
        // Passes id 0 and null for title, positive and negative, so every dialog made this way
        // reports id 0 to onNeutralClick.
        return newInstance(target, 0, null, message, null, null, neutralText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the platform title bar, and R.style.Dialog themes the window.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.custom_dialog_cinemark, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty onBackPressed makes the back key do nothing while the dialog is shown.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {

            }
        };
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final boolean hasTarget = getArguments().getBoolean(ARG_HASTARGET);
        final int id = getArguments().getInt(ARG_ID);
        String message = getArguments().getString(ARG_MESSAGE);
        String neutralText = getArguments().getString(ARG_NEUTRAL);

        TextView labMessage = view.findViewById(R.id.lab_message);
        TextView labNeutral = view.findViewById(R.id.lab_neutral);

        // If message is null, lab_message keeps the text it has in the layout; the neutral label
        // below works the same way.
        if (message != null) {
            labMessage.setText(message);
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
                    // is caught and leaves listener null, so the tap then just closes the dialog.
                    listener = hasTarget ? (CinemarkAlertDialogFragmentListener) getTargetFragment() :
                            (CinemarkAlertDialogFragmentListener) getActivity();
                } catch (ClassCastException e) {

                }
                if (listener != null) {
                    listener.onNeutralClick(id);
                    CinemarkAlertDialogFragment.this.dismiss();
                }
                CinemarkAlertDialogFragment.this.dismiss();
            }
        });

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // A transparent window background means only what the inflated layout draws is visible,
        // without the default dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }
}
