/*
 * Converts dates and times between string patterns, epoch milliseconds and Date objects, using a
 * new SimpleDateFormat on each call so no formatter state is shared between calls. Many converters
 * parse with one pattern, format with another and strip periods; on a ParseException they print
 * the stack trace and fall back to the input string. One group decodes "/Date(millis±hhmm)/"
 * strings by adding the offset to the millis and then formatting in GMT. isMidnight and
 * changeMidnight use two "HH:mm" bounds read through Util.getKeyFromDatabase to place a
 * performance in an after-midnight window. Other helpers compare against the device clock to build
 * relative-day labels, presale flags and refresh checks.
 */
package com.brisalin.cinemarkecuador.util;

import android.content.Context;
import android.util.Log;

import com.brisalin.cinemarkecuador.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {

	/**
	 * Formats the current moment as dd/MM/yyyy in the device's default time zone; getDiffDays
	 * re-parses this string so that both of its sides are plain calendar dates.
	 */
	public static String getCurrent() {
		Calendar c = Calendar.getInstance();

		System.out.println("Current time => " + c.getTime());

		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		return format.format(c.getTime());

	}

	/**
	 * Both sides are parsed at UTC midnight from dd/MM/yyyy, so diff is a whole number of days.
	 * A future date gives a negative count and falls into the last branch. A parse failure returns
	 * "".
	 */
	public static String getDiffDays(String date, Context ctx) {
		String lab = "";
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			Date d1 = null;
			Date d2 = null;
				d1 = format.parse(date);
				d2 = format.parse(getCurrent());

			long diff = d2.getTime() - d1.getTime();

			int diffDays = (int) TimeUnit.MILLISECONDS.toDays(diff);

			// Exactly one day picks lab_not_date; every other count except zero, including
			// negatives, picks lab_not_days with the number filled in.
			if (diffDays == 1) {
				lab = ctx.getString(R.string.lab_not_date, String.valueOf(diffDays));
			} else if (diffDays == 0) {
				lab = "Hoy";
			} else {
				lab = ctx.getString(R.string.lab_not_days, String.valueOf(diffDays));
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return lab;
	}

	/**
	 * Result is date1 minus date2 in whole minutes, truncated toward zero, so it is positive when
	 * date1 is later: 10:30:00 against 10:00:00 on the same day gives 30. If either string fails
	 * to parse, the result is 0.
	 */
	public static int getMinutesXd(String date1, String date2) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		int diffMinutes = 0;
		try {
			Date d2 = format.parse(date2);
			Date d1 = format.parse(date1);

			// in milliseconds
			long diff = d1.getTime() - d2.getTime();

			diffMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(diff);


		} catch (ParseException e) {
			e.printStackTrace();
		}

		return diffMinutes;
	}

	/**
	 * Returns date2 minus date1 in milliseconds; not called by the methods in this class.
	 */
	private static long getDateDiff(Date date1, Date date2) {
		return date2.getTime() - date1.getTime();
	}

	/**
	 * Today as yyyy-MM-dd; Locale.US keeps the digits ASCII whatever the device locale.
	 */
	public static String getDateReport() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		return format.format(c.getTime());

	}

	/**
	 * Today as dd-MM-yyyy with ASCII digits from Locale.US.
	 */
	public static String getDateReportForRefund() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		return format.format(c.getTime());

	}

	/**
	 * Current local time as a 14-digit yyyyMMddHHmmss stamp that sorts in time order.
	 */
	public static String getDate() {
		final Calendar c = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.US);
		return format.format(c.getTime());
	}

	/**
	 * Today as dd/MM/yy using the device locale.
	 */
	public static String getActualDate() {
		final Calendar c = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy",
				Locale.getDefault());
		return format.format(c.getTime());
	}

	/**
	 * Parses a yyyyMMdd string through getBirthday and wraps the epoch millis as "/Date(millis)/"
	 * with no offset part. A string getBirthday cannot parse leaves d null, and the getTime call
	 * then throws NullPointerException.
	 */
	public static String formatDate(String date) {
		Date d = getBirthday(date);
		String key = "/Date(" + String.valueOf(d.getTime())
				+ ")/";
		return key;
	}

	/**
	 * Turns "MM/dd/yyyy hh:mm:ss a" text into yyyyMMdd. An empty string is returned at once. A
	 * second pattern without zero padding is tried only when the first parse fails; if both fail,
	 * the input comes back with its periods removed.
	 */
	public static String getDateFormat(String date) {

		if (date.equals("")) {
			return date;
		}
		SimpleDateFormat fromUser = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
		SimpleDateFormat dest = new SimpleDateFormat("yyyyMMdd", Locale.US);
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			try {
				SimpleDateFormat fromUser2 = new SimpleDateFormat("M/d/yyyy hh:mm:ss a",Locale.US);
				date = dest.format(fromUser2.parse(date));
			} catch (ParseException e2) {
				e2.printStackTrace();
			}
		}

		return date.replace(".", "");

	}

	/**
	 * Builds "/Date(millis-0500)/" with a fixed offset; getDate and the similar decoders below
	 * read that suffix as minus five hours.
	 */
	public static String convertBirthday(long birthday){
		String key = "/Date(" + String.valueOf(birthday)
				+ "-0500)/";
		return key;
	}

	/**
	 * Decodes "/Date(millis±hhmm)/". The last '-' or '+' marks the offset; index 0 is the sign of
	 * negative millis and means there is no offset. The offset is added to the millis and the
	 * result is formatted in GMT, so the output shows the wall clock of the offset zone. For
	 * "-0500": hrs "-05" gives -5, min 0, -300 is not > 0, so date += -300*60*1000 = -18,000,000.
	 * An empty input returns Date.toString() of now rather than dd/MM/yy.
	 */
	public static String getDate(String ms) {
		SimpleDateFormat s = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
		s.setTimeZone(TimeZone.getTimeZone("GMT0"));

		if (ms.equals("")) {
			return new Date().toString();
		} else {
			String time = ms.substring(ms.indexOf("/Date(") + 6,
					ms.indexOf(")/"));
			int index = time.lastIndexOf('-');
			int index2 = time.lastIndexOf('+');
			// Whichever sign occurs later wins, so a '-' inside the millis can't hide a trailing
			// '+' offset.
			if (index < index2)
				index = index2;
			Date d = null;
			if (index == -1 || index == 0) {
				d = new Date(Long.parseLong(time));
			} else {
				long date = Long.parseLong(time.substring(0, index));
				String offsetString = time.substring(index, time.length());

				// Offsets not exactly five characters long are ignored here, leaving the raw
				// millis as the instant.
				if (offsetString.length() == 5) {
					String hrs = offsetString.substring(0, 3);
					// Long.parseLong also accepts "+05", but the plus sign is stripped first. For
					// "+0530" this gives hrs "05", offsetH 5, min 30, and date += (300+30)*60*1000
					// = 19,800,000.
					if (hrs.indexOf("+") == 0)
						hrs = offsetString.substring(1, 3);
					String min = offsetString.substring(3, 5);
					long offsetH = Long.parseLong(hrs);
					int offsetM = Integer.parseInt(min);

					// The minutes take the hour's sign: a negative hour subtracts them, so "-0330"
					// gives (-180 - 30) minutes. A zero hour such as "-0030" also takes the
					// subtracting branch.
					if (offsetH * 60 > 0)
						date += (offsetH * 60 + offsetM) * 60
								* 1000;
					else
						date += (offsetH * 60 - offsetM) * 60
								* 1000;
				}

				d = new Date(date);
			}
			return s.format(d);
		}
	}

	/**
	 * Same decoding as getDate, output as MM/dd/yyyy in GMT.
	 */
	public static String getDateReserves(String ms) {
		SimpleDateFormat s = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		s.setTimeZone(TimeZone.getTimeZone("GMT0"));

		if (ms.equals("")) {
			return new Date().toString();
		} else {
			String time = ms.substring(ms.indexOf("/Date(") + 6,
					ms.indexOf(")/"));
			int index = time.lastIndexOf('-');
			int index2 = time.lastIndexOf('+');
			if (index < index2)
				index = index2;
			Date d = null;
			if (index == -1 || index == 0) {
				d = new Date(Long.parseLong(time));
			} else {
				long date = Long.parseLong(time.substring(0, index));
				String offsetString = time.substring(index, time.length());

				if (offsetString.length() == 5) {
					String hrs = offsetString.substring(0, 3);
					if (hrs.indexOf("+") == 0)
						hrs = offsetString.substring(1, 3);
					String min = offsetString.substring(3, 5);
					long offsetH = Long.parseLong(hrs);
					int offsetM = Integer.parseInt(min);

					if (offsetH * 60 > 0)
						date += (offsetH * 60 + offsetM) * 60
								* 1000;
					else
						date += (offsetH * 60 - offsetM) * 60
								* 1000;
				}

				d = new Date(date);
			}
			return s.format(d);
		}
	}

	/**
	 * Rewrites MM/dd/yyyy as "MMM dd 'del' yyyy" in the device locale. Unlike most converters
	 * here, it keeps periods, and an unparseable input comes back unchanged.
	 */
	public static String getDateBookings(String ms) {
		SimpleDateFormat format = new SimpleDateFormat("MMM dd 'del' yyyy", Locale.getDefault());
		SimpleDateFormat toDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Date d = null;
		try {
			d = toDate.parse(ms);
			ms = format.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ms;
	}

	/**
	 * Same decoding as getDate, returning only HH:mm of the offset-adjusted time in GMT.
	 */
	public static String getHourFromDate(String ms) {
		SimpleDateFormat s = new SimpleDateFormat("HH:mm");
		s.setTimeZone(TimeZone.getTimeZone("GMT0"));

		if (ms.equals("")) {
			return new Date().toString();
		} else {
			String time = ms.substring(ms.indexOf("/Date(") + 6,
					ms.indexOf(")/"));
			int index = time.lastIndexOf('-');
			int index2 = time.lastIndexOf('+');
			if (index < index2)
				index = index2;
			Date d = null;
			if (index == -1 || index == 0) {
				d = new Date(Long.parseLong(time));
			} else {
				long date = Long.parseLong(time.substring(0, index));
				String offsetString = time.substring(index, time.length());

				if (offsetString.length() == 5) {
					String hrs = offsetString.substring(0, 3);
					if (hrs.indexOf("+") == 0)
						hrs = offsetString.substring(1, 3);
					String min = offsetString.substring(3, 5);
					long offsetH = Long.parseLong(hrs);
					int offsetM = Integer.parseInt(min);

					if (offsetH * 60 > 0)
						date += (offsetH * 60 + offsetM) * 60
								* 1000;
					else
						date += (offsetH * 60 - offsetM) * 60
								* 1000;
				}

				d = new Date(date);
			}
			return s.format(d);
		}
	}

	/**
	 * Same offset arithmetic as getDate, but the Date is returned rather than formatted, and an
	 * empty input gives null.
	 */
	public static Date getDateReserve(String ms) {

		if (ms.equals("")) {
			return null;
		} else {
			String time = ms.substring(ms.indexOf("/Date(") + 6,
					ms.indexOf(")/"));
			int index = time.lastIndexOf('-');
			int index2 = time.lastIndexOf('+');
			if (index < index2)
				index = index2;
			Date d = null;
			if (index == -1 || index == 0) {
				d = new Date(Long.parseLong(time));
			} else {
				long date = Long.parseLong(time.substring(0, index));
				String offsetString = time.substring(index, time.length());

				// only an offset of the form +hhmm / -hhmm yields a date
				if (offsetString.length() == 5) {
					String hrs = offsetString.substring(0, 3);
					if (hrs.indexOf("+") == 0)
						hrs = offsetString.substring(1, 3);
					String min = offsetString.substring(3, 5);
					long offsetH = Long.parseLong(hrs);
					int offsetM = Integer.parseInt(min);

					if (offsetH * 60 > 0)
						date += (offsetH * 60 + offsetM) * 60
								* 1000;
					else
						date += (offsetH * 60 - offsetM) * 60
								* 1000;

					d = new Date(date);
				}
			}
			return d;
		}
	}

	/**
	 * Every converter from here on reads the input with one pattern and writes it with another. It
	 * then removes periods, such as those some locales put after abbreviated month or day names. A
	 * failed parse leaves the input as it was, still with periods removed.
	 */
	public static String getDateFormat2(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("dd-MMM-yy", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	/**
	 * Output is yyyy-MM-dd. The input pattern has MMM, so month names must match the device
	 * locale's abbreviations.
	 */
	public static String getDateFormatNotifyEmail(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	/**
	 * Spells out weekday and month in full in the device locale, with a 12-hour clock and AM/PM
	 * marker.
	 */
	public static String getDateFormatPaymentDetail(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("EEEE dd 'de' MMMM yyyy hh:mm a", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	/**
	 * Keeps only the 24-hour time from a "MMM dd yyyy HH:mm" string.
	 */
	public static String getDateFormatMilitaryNotifyEmail(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("HH:mm", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	public static String getDateFormatScore(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	public static String getDateFormat3(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("dd MMMM", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	public static String getDateFormat4(String date) {

		SimpleDateFormat fromUser = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");

	}

	public static String getDateFormat5(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("dd MMM yy", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	/**
	 * The two-digit year is resolved by SimpleDateFormat's rule of placing it within 80 years
	 * before and 20 years after now; the day defaults to the first of the month.
	 */
	public static String getDateFormat6(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("MM/yy", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");

	}

	public static String getDateFormat7(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("M/dd/yyyy", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("dd MMMM", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	public static String getDateFormat8(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");

	}

	public static String getDateFormat9(String date) {

		SimpleDateFormat fromUser = new SimpleDateFormat("M/d/yyyy", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");

	}

	public static String getDateFormat10(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	public static String getDateComingSoon(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat dest = new SimpleDateFormat("MMM dd 'del' yyyy");
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	/**
	 * H, m and s are unpadded, so a time of 09:05:03 comes out as "9:5:3".
	 */
	public static String dateToSubscribe(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat dest = new SimpleDateFormat("yy-MM-dd H:m:s");
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	/**
	 * The weekday and the month-day go on two lines. getToday compares against this same pattern
	 * after removing periods.
	 */
	public static String getDateFormatForHome(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("EEE\nMMM dd", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	/**
	 * today must be in "EEE MMM dd" form; with no year, it parses into the epoch year. Only the
	 * day-of-month of today plus one is compared with date's day-of-month, together with a time of
	 * exactly 00:05 in date. Any parse failure gives false.
	 */
	public static boolean isDateTomorrow(String date, String today) {
		Calendar todayCalendar = Calendar.getInstance();
		Calendar dateCalendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		SimpleDateFormat tomorrowSDF = new SimpleDateFormat("EEE MMM dd", Locale.getDefault());

		try {
			todayCalendar.setTime(tomorrowSDF.parse(today));
			todayCalendar.add(Calendar.DATE, 1);

			dateCalendar.setTime(sdf.parse(date));

			if(todayCalendar.get(Calendar.DATE) == dateCalendar.get(Calendar.DATE)
			&& dateCalendar.get(Calendar.HOUR_OF_DAY) == 0
			&& dateCalendar.get(Calendar.MINUTE) == 5)
				return true;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return false;

	}

	/**
	 * Output has the same two-line shape as getDateFormatForHome, but the input is dd/MM/yyyy.
	 */
	public static String newformat(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("EEE\nMMM dd");
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	/**
	 * On a failed parse, the input returns at once and keeps its periods.
	 */
	public static String formatSchedules(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat dest = new SimpleDateFormat("dd/MM/yyyy");
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return date;
		}

		date = date.replace(".", "");

		return date;
	}

	/**
	 * Returns "Hoy" only when date equals today rendered as "EEE\nMMM dd" without periods. The
	 * input must already be in that form, as from getDateFormatForHome or newformat.
	 */
	public static String getToday(String date) {
		SimpleDateFormat dest = new SimpleDateFormat("EEE\nMMM dd",Locale.getDefault());
		String today = dest.format(Calendar.getInstance().getTime()).replace(".", "");
		if(today.equals(date))
			return "Hoy";
		else
			return date;
	}

	public static String getFormatDetail(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	public static String getFormatSuggestion(String date) {
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("MMM dd 'del' yyyy HH:mm", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	public static String getFormatQR(String date){
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("MMM dd 'del' yyyy", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	public static String getHourFormatFromVista(String date){
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		SimpleDateFormat dest = new SimpleDateFormat("HH:mm", Locale.getDefault());
		try {
			date = dest.format(fromUser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.replace(".", "");
	}

	public static boolean isValidPerformanceVista(String date){
		boolean isValid = true;

		return isValid;
	}

	/**
	 * Catching Throwable makes a missing or malformed stored bound, such as a null value or a
	 * value without ':', count as not midnight. The helpers themselves catch only ParseException.
	 */
	public static boolean isMidnight(String date) {
		try {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

			return (checkMidnightSessionStart(date) || checkMidnightSessionEnd(date));
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * A start-window performance keeps its date and gets the time 00:55. An end-window performance
	 * is moved back 24 hours unless it falls on today's day of year, and is then set to minute 55,
	 * second 0 with HOUR 23. Outside both windows, or on any error, the input string is returned
	 * unchanged.
	 */
	public static String changeMidnight(String date) {
		try {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
			cal.setTime(sdf.parse(date));
			Log.d("DATA_BRUTA", date);

			if (checkMidnightSessionStart(date)) {
				cal.set(Calendar.MINUTE, 55);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				Log.d("DATA_SessionStart", sdf.format(cal.getTime()));
				return sdf.format(cal.getTime());
			} else if (checkMidnightSessionEnd(date)) {
				if (!checkTodaySession(date))
					cal.add(Calendar.HOUR, -24);
				cal.set(Calendar.HOUR, 23);
				cal.set(Calendar.MINUTE, 55);
				cal.set(Calendar.SECOND, 0);
				Log.d("DATA_SessionEnd", sdf.format(cal.getTime()));
				return sdf.format(cal.getTime());
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * True when the performance's day of year equals today's. The year is not compared, so the
	 * same day in another year also matches. The time fields set on now don't affect DAY_OF_YEAR.
	 */
	private static boolean checkTodaySession(String performance) {
		boolean isToday = false;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(performance));

			Calendar now = Calendar.getInstance();
			now.set(Calendar.HOUR_OF_DAY, 23);
			now.set(Calendar.MINUTE, 59);
			now.set(Calendar.SECOND, 0);
			isToday = (cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) ? true : false;
		} catch (ParseException e2) {
			e2.printStackTrace();
			return false;
		}

		return isToday;
	}

	/**
	 * cal1 is the performance's own day at the stored start hour and start minute minus one. cal2
	 * is the next day at hour 0, keeping the performance's minutes and seconds. With a stored
	 * "23:00", a 23:30:00 show lies after 22:59 and before 00:30 of the next day, so it counts.
	 */
	private static boolean checkMidnightSessionStart(String performance) {
		boolean ret = false;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
			String timeSessionStart = Util.getKeyFromDatabase("midnightSessionStart");
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(performance));

			String[] tmp = timeSessionStart.split(":");
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(sdf.parse(performance));
			cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tmp[0]));
			// Subtracting one minute lets a show at exactly the stored start time pass the strict
			// before() test.
			cal1.set(Calendar.MINUTE, Integer.parseInt(tmp[1]) - 1);


			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(sdf.parse(performance));
			cal2.add(Calendar.DATE, 1);
			cal2.set(Calendar.HOUR_OF_DAY, 0);

			if (cal1.before(cal) && cal2.after(cal)) {
				ret = true;
			} else {
				ret = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The window runs from 00:00:00 on the performance's own day to the stored end time plus one
	 * minute, both ends exclusive. With "02:00", a 01:15 show counts and a 02:01:00 show does not.
	 */
	private static boolean checkMidnightSessionEnd(String performance) {
		boolean ret = false;
		try {
			String time = Util.getKeyFromDatabase("midnightSessionEnd");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(performance));

			String[] tmp = time.split(":");
			Log.d("HOUR", "" + Integer.parseInt(tmp[0]));
			Log.d("MINUTE", "" + Integer.parseInt(tmp[1]));
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(sdf.parse(performance));
			cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tmp[0]));
			cal1.set(Calendar.MINUTE, Integer.parseInt(tmp[1]) + 1);
			cal1.set(Calendar.SECOND, 0);

			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(sdf.parse(performance));
			cal2.set(Calendar.HOUR_OF_DAY, 0);
			cal2.set(Calendar.MINUTE, 0);
			cal2.set(Calendar.SECOND, 0);

			Log.d("FECHA 1", "" + sdf.format(cal.getTime()));
			Log.d("FECHA 2", "" + sdf.format(cal1.getTime()));
			Log.d("FECHA 3", "" + sdf.format(cal2.getTime()));

			if (cal2.before(cal) && cal1.after(cal))
				ret = true;
			else
				ret = false;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Returns null when the string doesn't match yyyy-MM-dd'T'HH:mm:ss.
	 */
	public static Date getDateFromStringVista(String date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return d;
	}

	/**
	 * Returns null when the string doesn't match yyyyMMdd, which formatDate does not check for.
	 */
	public static Date getBirthday(String date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return d;
	}

	/**
	 * date holds epoch milliseconds as text; more than 300000 ms (five minutes) since then gives
	 * true. A non-numeric string throws NumberFormatException.
	 */
	public static boolean isTimeToUpdate(String date){
		Long time = Long.valueOf(date);

		if((System.currentTimeMillis() - time) > 300000)
			return true;
		else
			return false;
	}


	/**
	 * Converts 24-hour "HH:mm" to 12-hour text, so "18:30" becomes "6:30" followed by the locale's
	 * PM marker. Unparseable text is returned unchanged.
	 */
	public static String convertSchedule(String time) {
		Date date = null;
		try {
			date = new SimpleDateFormat("HH:mm").parse(time);
			System.out.println(date);
			SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
			return sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
	}

	/**
	 * True only when the parsed instant is strictly later than now; a parse failure gives false.
	 */
	public static boolean isPresale(String date) {
		boolean isPreSale = false;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
			Date openingDate = sdf.parse(date);
			if (openingDate.getTime() > System.currentTimeMillis()) {
				isPreSale = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();

		}

		return isPreSale;
	}

	/**
	 * Keeps the calendar date of the input and sets 08:00:00 in the device's default zone, then
	 * writes that instant in UTC. On a device at UTC-5 this gives 13:00:00. Any exception returns
	 * a fixed literal.
	 */
	public static String getTimeOpeningMovie(String date){
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try {
			Date openingDate = fmt.parse(date);
			Calendar cOld = new GregorianCalendar();
			cOld.setTime(openingDate);

			Calendar cNew = new GregorianCalendar();
			cNew.set(Calendar.YEAR, cOld.get(Calendar.YEAR));
			cNew.set(Calendar.MONTH, cOld.get(Calendar.MONTH));
			cNew.set(Calendar.DAY_OF_MONTH, cOld.get(Calendar.DATE));
			cNew.set(Calendar.HOUR_OF_DAY, 8);
			cNew.set(Calendar.MINUTE, 00);
			cNew.set(Calendar.SECOND, 00);

			SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			fmtOut.setTimeZone(TimeZone.getTimeZone("UTC"));
			String strDate = fmtOut.format(cNew.getTime());


			return strDate;
		} catch (Exception e) {
			e.printStackTrace();
		}


		return "2019-04-06 00:00:00";
	}

	/**
	 * Whole days elapsed since date, truncated. Less than one day, including any future date,
	 * gives "hoy". Fifty hours ago gives 2 and "Hace 2 días". A parse failure returns the input
	 * with its periods removed.
	 */
	public static String getDayNottifica(String date){
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		try {
			Date d1 = fromUser.parse(date);

			long diff = Calendar.getInstance().getTime().getTime() - d1.getTime();
			System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
			int day = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
			if(day < 1){
				return "hoy";
			}else if(day == 1){
				return "Hace 1 día";
			}else{
				return "Hace " + day + " días";
			}
		} catch (ParseException e) {
			e.printStackTrace();
			date = date.replace(".", "");
		}
		return date;
	}

}
