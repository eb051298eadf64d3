/*
 * Asks for a count in a titleless dialog with a NumberPicker bounded by the given minimum and
 * maximum, an optional message, and a select label. Tapping the label reports the chosen value to
 * an OnCountSelectedListener and closes the dialog. The factories keep the listener, bounds,
 * message and optional ticket in fields, and whether a ticket was given decides which listener
 * method is called.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Ticket;

/**
 * Number Picker Dialog Fragment
 */
public class NumberPickerDialogFragment  extends DialogFragment implements View.OnClickListener{

    private NumberPicker mNumberPicker;
    private TextView mLabMessage;
    private TextView mLabSelect;
    private OnCountSelectedListener countSelectedListener;
    private Ticket mTicket;

    /**
     * Both bounds default to 0, which would leave the picker offering only 0.
     */
    private int minNum = 0;
    private int maxNum = 0;
    private String message = null;


    /**
     * Create new instance
     */
    public static NumberPickerDialogFragment newInstance(OnCountSelectedListener countSelectedListener, int minNum, int maxNum, String message ) {
        NumberPickerDialogFragment numberPickerDialogFragment = new NumberPickerDialogFragment();
        numberPickerDialogFragment.countSelectedListener = countSelectedListener;
        numberPickerDialogFragment.minNum = minNum;
        numberPickerDialogFragment.maxNum = maxNum;
        numberPickerDialogFragment.message = message;

        return numberPickerDialogFragment;
    }


    /**
     * Create new instance for a ticket
     */
    public static NumberPickerDialogFragment newInstance(Ticket ticket, OnCountSelectedListener countSelectedListener, int minNum, int maxNum, String message ) {
        NumberPickerDialogFragment numberPickerDialogFragment = new NumberPickerDialogFragment();
        numberPickerDialogFragment.countSelectedListener = countSelectedListener;
        numberPickerDialogFragment.minNum = minNum;
        numberPickerDialogFragment.maxNum = maxNum;
        numberPickerDialogFragment.message = message;

        numberPickerDialogFragment.mTicket = ticket;

        return numberPickerDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, hence its place in onCreate; theme 0
        // keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_number_picker, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated by the system, the dialog has lost its listener and bounds, and closes.
        if (countSelectedListener == null) {
            dismiss();
            return;
        }

        mNumberPicker = (NumberPicker)view.findViewById(R.id.numberPicker);
        mNumberPicker.setFocusable(false);
        mNumberPicker.setClickable(false);

        mLabMessage =  (TextView)view.findViewById(R.id.lab_select_message);
        mLabSelect =  (TextView)view.findViewById(R.id.lab_select);
        // Only the select label confirms; turning the picker alone reports nothing.
        mLabSelect.setOnClickListener(this);

        // With no message, the layout's own text in lab_select_message stays.
        if(message != null) {
            mLabMessage.setText(message);
        }
        mNumberPicker.setMinValue(minNum);
        mNumberPicker.setMaxValue(maxNum);
    }

    @Override
    public void onClick(View v) {

        // Dialogs made with a ticket answer with the count and that same ticket, others with the
        // count alone.
        if(mTicket != null) {
            countSelectedListener.onCountSelected(mNumberPicker.getValue(), mTicket);
        }else {
            countSelectedListener.onCountSelected(mNumberPicker.getValue());
        }
        // Closes right after the value has been reported.
        this.dismiss();
    }

    /**
     * Both overloads belong to one interface, so every implementer provides both even if it only
     * ever uses one factory.
     */
    public interface OnCountSelectedListener {
        void onCountSelected(int count);

        void onCountSelected(int count, Ticket mTicket);
    }
}
