/*
 * Shows a non-cancelable message dialog that offers to continue or cancel, and reports the choice
 * to a listener along with the stored position. Continue passes the position back, while cancel
 * and close both pass two flags derived from it. Message, position and listener live in plain
 * fields, so they are lost if the system recreates the fragment.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class LostTariffSelectedDialog extends DialogFragment {
    @BindView(R.id.lab_message)
    TextView mLabMessage;
    /**
     * Supplied through newInstance, and it must be non-null because every button calls it without
     * a check.
     */
    private onContinueSelection mListener;
    String message;
    int position;

    public static LostTariffSelectedDialog newInstance(int selectionOption, String message, onContinueSelection listener) {
        LostTariffSelectedDialog dialog = new LostTariffSelectedDialog();
        dialog.mListener = listener;
        dialog.message = message;
        dialog.position = selectionOption;
        return dialog;
    }

    public interface onContinueSelection {
        void onSelected(int position);
        void onCancel(boolean isAll, boolean isOnly);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_lost_tariff, container, false);
        ButterKnife.bind(this, v);
        return v;

    }

    @OnClick(R.id.lab_continue)
    void onContinueSelected() {
        mListener.onSelected(position);
        dismiss();
    }

    @OnClick(R.id.lab_cancel)
    void onDismiss() {
        // Position 2 reports isAll and position 0 reports isOnly, while any other value, such as
        // 1, reports both as false.
        mListener.onCancel(position == 2, position == 0);
        dismiss();
    }

    @OnClick(R.id.img_close)
    void onClose() {
        // The close icon reports exactly as cancel does.
        mListener.onCancel(position == 2, position == 0);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches cannot dismiss the dialog, so every exit goes through
        // the listener.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mLabMessage.setText(message);
    }
}
