/*
 * Shows a promotion dialog with HTML terms and conditions loaded from stored configuration and,
 * when a listener is supplied, a required terms checkbox and a continue action. onViewCreated
 * looks up the views, loads the terms and decides which controls appear. onClick handles close,
 * continue and the terms label, and onDismiss reports a declined promo. The listener reaches the
 * dialog only through newInstance, so continue, the checkbox and the terms label are hidden when
 * none was given.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.util.Util;

public class PromoDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog_fragment_promo";
    private OnContinueListener onContinueListener;
    private CheckBox mCheckTerms;
    WebView  labTerms;

    /**
     * Receives true when the user continues with the terms checked, and false when the dialog is
     * dismissed with the box unchecked.
     */
    public interface OnContinueListener {
        void onContinueSelected(boolean promo);

    }

    public static PromoDialogFragment newInstance(OnContinueListener onContinueListener) {
        PromoDialogFragment fragment = new PromoDialogFragment();
        fragment.onContinueListener = onContinueListener;
        return fragment;
    }

    public PromoDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_promo, container, false);
    }

    private void loadPromoTermsAndConditions() {
        String summary = Util.getKeyFromDatabase("msgAmexTermsAndConditions");
        labTerms.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
        labTerms.getSettings();
        labTerms.setBackgroundColor(getResources().getColor(R.color.bg_dialog_amex));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView continueView = view.findViewById(R.id.lab_continue);
        // The close view is found by a numeric id, and onClick matches the same number, so the two
        // values must stay equal.
        TextView closeView = view.findViewById(2131296640);
        mCheckTerms = view.findViewById(R.id.checkTerms);
        TextView labTermsAndConditions = view.findViewById(R.id.lab_terms_and_conditions);
        labTerms = view.findViewById(R.id.labTerms);

        closeView.setOnClickListener(this);
        continueView.setOnClickListener(this);
        // The terms are loaded before the listener check, so the HTML shows even when the continue
        // controls are hidden.
        loadPromoTermsAndConditions();
        if (onContinueListener == null) {
            continueView.setVisibility(View.GONE);
            mCheckTerms.setVisibility(View.GONE);
            labTermsAndConditions.setVisibility(View.GONE);
        } else {
            // Tapping the terms label toggles the checkbox; with no listener, this label is hidden
            // and gets no handler.
            labTermsAndConditions.setOnClickListener(this);
        }
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296640:
                dismiss();
                break;
            case R.id.lab_continue:
                // Continue requires the checkbox; when it is unchecked, a short toast asks for the
                // terms and the dialog stays open.
                if (mCheckTerms.isChecked()) {
                    // The listener gets true before dismiss, so onDismiss then sees the box
                    // checked and does not also send false.
                    onContinueListener.onContinueSelected(true);
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_required_terms_and_conditions), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lab_terms_and_conditions:
                mCheckTerms.setChecked(!mCheckTerms.isChecked());
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismissal with the box unchecked, including one from the close view, reports false; a
        // checked box means continue has already reported true.
        if (null != onContinueListener && !mCheckTerms.isChecked()) {
            onContinueListener.onContinueSelected(false);
        }
        super.onDismiss(dialog);
    }
}
