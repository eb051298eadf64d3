/*
 * Formats and checks a card expiry typed as MM/YY while the user types. It pads a lone month digit
 * above 1 with a leading zero and adds the slash after a valid month. It removes the slash
 * together with the digit before it when the slash is deleted, and clears the field with a toast
 * when the month or the finished date is rejected. Each setText here runs afterTextChanged again
 * before the outer call ends, and mLastInput, saved at the end of every run, lets the next run
 * tell typing from deleting.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.widget.CustomTextInputEditText;

import java.util.Calendar;
import java.util.Date;

/**
 * Card expiration date validation
 */
public class CardExpirationDateTexWatcher implements TextWatcher {

    CustomTextInputEditText mTxtCardExpirationDate;
    Context context;
    /**
     * Starts empty, so the first two-digit entry counts as typing and gets its slash appended.
     */
    String mLastInput = "";

    public CardExpirationDateTexWatcher(CustomTextInputEditText mTxtCardExpirationDate, Context context) {
        this.mTxtCardExpirationDate = mTxtCardExpirationDate;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String mCardExpirationDate = s.toString();

        // Two characters after a text not ending in "/" means a second month digit was just typed:
        // "1" then "2" gives "12", which becomes "12/" with the cursor moved to the end.
        if (s.length() == 2 && !mLastInput.endsWith("/")) {
            int month = Integer.parseInt(mCardExpirationDate);

            if (month >= 1 && month <= 12) {
                mTxtCardExpirationDate.setText(String.format("%s/", mTxtCardExpirationDate.getText().toString()));
                mTxtCardExpirationDate.setSelection(mTxtCardExpirationDate.getText().toString().length());
            } else {
                mTxtCardExpirationDate.setText("");
                mTxtCardExpirationDate.setSelection(mTxtCardExpirationDate.getText().toString().length());
                Toast.makeText(context, context.getString(R.string.msg_invalid_month), Toast.LENGTH_LONG).show();

            }

        } else if (s.length() == 2 && mLastInput.endsWith("/")) {

            // Reached when the slash was just deleted from text such as "05/": the remaining "05"
            // is cut to "0", so one backspace removes both the slash and the last month digit.
            int month = Integer.parseInt(mCardExpirationDate);
            if (month <= 12) {
                mTxtCardExpirationDate.setText(mTxtCardExpirationDate.getText().toString().substring(0, 1));
                mTxtCardExpirationDate.setSelection(mTxtCardExpirationDate.getText().toString().length());
            } else {
                mTxtCardExpirationDate.setText("");
                mTxtCardExpirationDate.setSelection(mTxtCardExpirationDate.getText().toString().length());

                Toast.makeText(context, context.getString(R.string.msg_invalid_month), Toast.LENGTH_LONG).show();

            }

        } else if (s.length() == 1) {
            int month = Integer.parseInt(mCardExpirationDate);
            // Only 0 and 1 can start a two-digit month, so any larger first digit is completed at
            // once: "5" becomes "05/".
            if (month > 1) {
                mTxtCardExpirationDate.setText(String.format("0%s/", mTxtCardExpirationDate.getText().toString()));
                mTxtCardExpirationDate.setSelection(mTxtCardExpirationDate.getText().toString().length());
            }
        }
        else if (mCardExpirationDate.length() == 5) {

            String[] items = mCardExpirationDate.split("/");

            int year = Integer.parseInt(items[1]);
            int month = Integer.parseInt(items[0]);

            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based, the entered month is 1-12
            int currentMonth = calendar.get(Calendar.MONTH) + 1;

            int currentYear = calendar.get(Calendar.YEAR);

            // The year is compared as two digits: when the current year's last two digits are 30,
            // an entry of 29 is cleared as an invalid year.
            if (year < (currentYear % 100)) {
                mTxtCardExpirationDate.setText("");
                mTxtCardExpirationDate.setSelection(mTxtCardExpirationDate.getText().toString().length());
                Toast.makeText(context, context.getString(R.string.msg_invalid_year), Toast.LENGTH_LONG).show();

            } else if (String.valueOf(currentYear).endsWith(String.valueOf(year)) && month < currentMonth) {
                // Reached only when the year passed the first check; if it is the current year, an
                // earlier month is rejected, e.g. "05/30" in month 6 of a year ending in 30.
                mTxtCardExpirationDate.setText("");
                mTxtCardExpirationDate.setSelection(mTxtCardExpirationDate.getText().toString().length());
                Toast.makeText(context, context.getString(R.string.msg_invalid_month), Toast.LENGTH_LONG).show();

            }


        }
        mLastInput = mTxtCardExpirationDate.getText().toString();
    }
}
