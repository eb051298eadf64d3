/*
 * A standalone main that reformats a fixed ISO timestamp into day, full month name and year in the
 * default locale, then strips periods before printing.
 */
package com.brisalin.cinemarkecuador.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TestObject {

    public static void main(String[] args) {

        String inputDate = "2020-01-10T17:03:10.067Z";

        SimpleDateFormat isoDateFormat
                = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());

        try {
            // parse(String) reads only the leading pattern, so the milliseconds and Z are ignored
            // and the time is read in the default zone. On failure, the raw input is printed with
            // its periods removed.
            inputDate = sdf.format(isoDateFormat.parse(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        System.out.println(inputDate.replace(".", ""));
    }

}
