/*
 * Shows a DatePicker in a titleless dialog whose date, range and optional hidden day field come
 * from the fragment's arguments. Done passes the picked year, month and day to the listener given
 * through setDateListener and then dismisses; Close only dismisses. setDateListener must be called
 * before Done is tapped, because the click handler calls that listener without a check.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brisalin.cinemarkecuador.R;

import java.lang.reflect.Field;

public class DatePickerDialogFragment extends DialogFragment {

    private static final String TAG = DatePickerDialogFragment.class.getName();

    private DatePicker mDatePicker;
    private DatePickerDialog.OnDateSetListener setDateListener;
    private DatePickerDialog.OnDateSetListener cancelDateListener;

    private int day;
    private int month;
    private int year;
    private long minDate;
    private long maxDate;

    private View.OnClickListener setDate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int day = mDatePicker.getDayOfMonth();
            // DatePicker months are zero-based, so the listener receives 1 for January through 12
            // for December.
            int month = mDatePicker.getMonth() + 1;
            int year = mDatePicker.getYear();

            setDateListener.onDateSet(mDatePicker, year, month, day);

            dismiss();
        }
    };

    private View.OnClickListener cancelDate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taps outside the dialog do not close it; the buttons do.
        getDialog().setCanceledOnTouchOutside(false);

        this.mDatePicker = (DatePicker) view.findViewById(R.id.dlgDatePicker);

        if(getArguments() != null) {
            if(getArguments().getBoolean("HIDE_DAY_FIELD")) {
                // Looks for the day field among the picker's own declared fields; when neither
                // name exists nothing is hidden, and any reflection failure is logged and leaves
                // the day field shown.
                try {
                    // Hide the day picker through the DatePicker's private fields
                    Field[] fields = this.mDatePicker.getClass().getDeclaredFields();

                    for (Field field : fields) {
                        if (field.getName().equals("mDaySpinner") || field.getName().equals("mDayPicker")) {
                            field.setAccessible(true);
                            ((View) field.get(this.mDatePicker)).setVisibility(View.GONE);
                        }
                    }
                } catch (Exception exception) {
                    Log.e(TAG, "onViewCreated()", exception);
                }
            }

            // Keys missing from the arguments read as 0.
            this.day = getArguments().getInt("DAY");
            this.month = getArguments().getInt("MONTH");
            this.year = getArguments().getInt("YEAR");
            this.minDate = getArguments().getLong("MIN_DATE");
            // Adds one day, 86,400,000 ms (24 × 60 × 60 × 1000), to MAX_DATE before it becomes the
            // picker's upper bound.
            this.maxDate = getArguments().getLong("MAX_DATE") + 86400000L;
            this.mDatePicker.setMaxDate(this.maxDate);
            this.mDatePicker.setMinDate(minDate);
            // MONTH is passed on unchanged, and updateDate reads it as zero-based.
            this.mDatePicker.updateDate(this.year, this.month, this.day);
        }

        view.findViewById(R.id.dlgDatePickerBtnDone).setOnClickListener(this.setDate);
        view.findViewById(R.id.dlgDatePickerBtnClose).setOnClickListener(this.cancelDate);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public DatePickerDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.dialog_date_picker, container, false);
        // The title feature must be dropped before the dialog's content view is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootLayout;
    }

    public void setDateListener(DatePickerDialog.OnDateSetListener setDateListener) {
        this.setDateListener = setDateListener;
    }
}
