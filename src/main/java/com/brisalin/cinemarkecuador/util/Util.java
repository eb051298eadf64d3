/*
 * Static helpers that other code calls directly, grouped by topic. Configuration values are read
 * by name from the local database through getConfiguration, with wrappers that return null, "", a
 * list, a parsed JSON setting or a flag. Favourite theaters come instead from a comma-separated
 * preference. Other groups build backend endpoint URLs from one base, format prices, distances,
 * titles and rating badges, validate names and e-mail addresses, mask card numbers, pick seat
 * drawables and read device details. Many helpers turn null or missing input into an empty or
 * default result instead of throwing.
 */
package com.brisalin.cinemarkecuador.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.res.ResourcesCompat;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Attribute;
import com.brisalin.cinemarkecuador.domain.Configuration;
import com.brisalin.cinemarkecuador.domain.ConfigurationDao;
import com.brisalin.cinemarkecuador.domain.DaoSession;
import com.brisalin.cinemarkecuador.domain.FeeConcessionObjectValue;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.Picture;
import com.brisalin.cinemarkecuador.domain.PictureDao;
import com.brisalin.cinemarkecuador.domain.Seat;
import com.brisalin.cinemarkecuador.domain.Session;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.domain.Ticket;
import com.brisalin.cinemarkecuador.net.ServerRedirectInterceptor;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Static helpers: configuration lookups in the local database, the movies-backend URLs, money,
 * distance and text formatting, and seat backgrounds.
 */
public class Util {

    /**
     * Every endpoint getter below appends its path to this base, so changing it moves all of them
     * together.
     */
    private static final String VISTA_URL = "https://api.theater-backend.example/vista/country/ec/";
    /**
     * Mean Earth radius used by the haversine formula in distanceinKms.
     */
    private static final double EARTH_RADIUS_KMS = 6371.0;

    // Configuration stored by ConfigurationsJob.

    /**
     * Value of the configuration named key, or null when there is none.
     */
    public static String getKeyFromDatabase(String key) {
        Configuration configuration = getConfiguration(key);
        // A stored configuration whose value is null also gives null, the same as a missing one.
        return configuration == null ? null : configuration.getValue();
    }

    public static String getKeyFromDatabase(Context context, String key) {
        // The context is not used; this only forwards to the one-argument form.
        return getKeyFromDatabase(key);
    }

    /**
     * Like getKeyFromDatabase, but "" when the key is missing.
     */
    public static String getValueFromDatabase(String key) {
        String value = getKeyFromDatabase(key);
        return value == null ? "" : value;
    }

    /**
     * The comma-separated value of key as a list; empty when the key is missing.
     */
    public static ArrayList<String> getListStringFromDB(String key) {
        ArrayList<String> list = new ArrayList<>();
        String value = getKeyFromDatabase(key);
        if (value != null) {
            // Items are trimmed and blanks dropped, e.g. "a, b,,c" gives [a, b, c]; a value with
            // only commas gives an empty list.
            for (String item : value.split(",")) {
                if (!item.trim().isEmpty()) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }

    /**
     * URLs of every picture of the configuration named key; empty when there is none.
     */
    public static List<String> getBannerImages(String key) {
        List<String> urls = new ArrayList<>();
        Configuration configuration = getConfiguration(key);
        if (configuration != null) {
            // One URL per picture row linked to the configuration's id, in query order; null URLs
            // are added as they are.
            for (Picture picture : getPictures(configuration)) {
                urls.add(picture.getPicture_url());
            }
        }
        return urls;
    }

    /**
     * URL of the first picture of the configuration named key; "" when there is none.
     */
    public static String getPictureUrlNottifica(String key) {
        List<String> urls = getBannerImages(key);
        // A null first URL also gives "", so callers can load the result without a null check.
        return urls.isEmpty() || urls.get(0) == null ? "" : urls.get(0);
    }

    /**
     * The fee-concession setting, stored as JSON under "feeConcession"; disabled when missing or
     * unreadable.
     */
    public static FeeConcessionObjectValue checkIsActivateFeeConcession() {
        String value = getKeyFromDatabase(NottificaKeys.KEY_FEE_CONCESSION);
        FeeConcessionObjectValue feeConcession = null;
        if (value != null) {
            try {
                feeConcession = new Gson().fromJson(value, FeeConcessionObjectValue.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // The default is the disabled setting with both remaining fields null.
        return feeConcession != null ? feeConcession : new FeeConcessionObjectValue(false, null, null);
    }

    public static boolean getIsActiveSendConnectApiToken() {
        // Only the exact lowercase text "true" turns this on; "TRUE" or a missing key reads as
        // false.
        return "true".equals(getKeyFromDatabase(NottificaKeys.IS_ACTIVE_SEND_CONNECT_API_TOKEN));
    }

    /**
     * The current time in milliseconds when the configuration asks for a timestamp on the theater
     * and session requests, else "".
     */
    public static String getTimeStampTheaterAndSessions() {
        if ("true".equals(getKeyFromDatabase(NottificaKeys.ADD_TIMESTAMP_THEATERS_SESSIONS))) {
            // A new value is produced on every call, so two requests made a millisecond apart
            // carry different timestamps.
            return String.valueOf(System.currentTimeMillis());
        }
        return "";
    }

    public static boolean isFPCFormat(String format) {
        String fpcFormat = getKeyFromDatabase(NottificaKeys.FPC_FORMAT);
        // The comparison ignores case and is false when either the argument or the stored format
        // is missing.
        return format != null && fpcFormat != null && format.equalsIgnoreCase(fpcFormat);
    }

    /**
     * True when any session of the film carries the given format attribute.
     */
    public static boolean hasFPCSessions(FilmByCity film, String fpcFormat) {
        // A film with a null session list, or a session with a null attribute list, counts as
        // having no such session.
        if (film == null || fpcFormat == null || film.getSessions() == null) {
            return false;
        }
        for (Session session : film.getSessions()) {
            if (session.getAttributes() == null) {
                continue;
            }
            for (Attribute attribute : session.getAttributes()) {
                if (fpcFormat.equalsIgnoreCase(attribute.getShortName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the ticket is one of the AMEX promotion packages listed under "amexPackagesIds".
     */
    public static boolean isAmexCode(Ticket ticket, Context context) {
        // The context is not used. The package id must equal a trimmed list item exactly,
        // including case, and the ticket must not be null.
        return ticket.getHOPK() != null && getListStringFromDB("amexPackagesIds").contains(ticket.getHOPK());
    }

    public static boolean isFavTheater(String cinemaId) {
        // Ids come from the preference split on commas with empty entries dropped, e.g. "12,,34"
        // gives [12, 34].
        return cinemaId != null && getFavTheaterIds().contains(cinemaId);
    }

    /**
     * True when the theater is among the stored favourites, so it may be taken off them.
     */
    public static boolean checkFavoriteTheater(Theater theater) {
        return theater != null && isFavTheater(theater.getId());
    }

    private static List<String> getFavTheaterIds() {
        // The preference is read again on every call, so a change there shows up at once.
        String theatersFav = SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV);
        List<String> ids = new ArrayList<>();
        if (theatersFav != null) {
            for (String id : theatersFav.split(",")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private static Configuration getConfiguration(String key) {
        DaoSession session = CinemarkApplication.getInstance().getDaoSession();
        List<Configuration> configurations = session.getConfigurationDao().queryBuilder()
                .where(ConfigurationDao.Properties.Name.eq(key)).limit(1).list();
        return configurations.isEmpty() ? null : configurations.get(0);
    }

    private static List<Picture> getPictures(Configuration configuration) {
        // A configuration without an id cannot be linked to pictures, so it has none.
        if (configuration.getId() == null) {
            return Collections.emptyList();
        }
        return CinemarkApplication.getInstance().getDaoSession().getPictureDao().queryBuilder()
                .where(PictureDao.Properties.ConfigurationId.eq(configuration.getId())).list();
    }

    // Movies backend URLs.

    public static String getValidateUserUrl() {
        return VISTA_URL + "RESTLoyalty.svc/member/validate";
    }

    public static String getUrlCreateUser() {
        return VISTA_URL + "RESTLoyalty.svc/member/create";
    }

    public static String getUrlUpdateUser() {
        return VISTA_URL + "RESTLoyalty.svc/member/update";
    }

    public static String getUrlRecoverPassword() {
        return VISTA_URL + "RESTLoyalty.svc/member/password/reset";
    }

    public static String getUrlReplaceCard() {
        return VISTA_URL + "RESTLoyalty.svc/member/card/replace";
    }

    public static String getUrlCancelOrders() {
        return VISTA_URL + "RESTTicketing.svc/order/cancel";
    }

    public static String getUrlCancelReserve() {
        return VISTA_URL + "RESTBooking.svc/booking/cancel";
    }

    public static String getReservesAndPurchaseUrl() {
        return VISTA_URL + "RESTBooking.svc/booking/search";
    }

    public static String getSeats(String theaterId, String sessionId) {
        // The ids are joined in as given, without URL encoding.
        return VISTA_URL + "cinemas/" + theaterId + "/sessions/" + sessionId + "/seat-plan";
    }

    public static String getGenreIdByMovie(String scheduledFilmId) {
        return VISTA_URL + "RESTData.svc/films/" + scheduledFilmId + "/genre-id";
    }

    public static String getGenreByMovie(String genreId) {
        return VISTA_URL + "RESTData.svc/genres/" + genreId;
    }

    // Text and numbers.

    public static String GUID() {
        return UUID.randomUUID().toString();
    }

    public static String stripNonDigits(String value) {
        // For example, "(099) 123-45" becomes "09912345".
        return value == null ? "" : value.replaceAll("\\D", "");
    }

    /**
     * Great-circle distance in kilometres from the origin to the destination.
     */
    public static double distanceinKms(double latOrigin, double lngOrigin, double latDestination, double lngDestination) {
        // Haversine: a is the square of half the chord between the points, and atan2 turns it into
        // the central angle. For example, one degree of latitude gives about 111.2 km.
        double dLat = Math.toRadians(latDestination - latOrigin);
        double dLng = Math.toRadians(lngDestination - lngOrigin);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latOrigin)) * Math.cos(Math.toRadians(latDestination))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return EARTH_RADIUS_KMS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static int distanceinMts(double latOrigin, double lngOrigin, double latDestination, double lngDestination) {
        // Rounded to the nearest metre, e.g. 1.2344 km gives 1234.
        return (int) Math.round(distanceinKms(latOrigin, lngOrigin, latDestination, lngDestination) * 1000);
    }

    public static String distanceInKmsInString(double latOrigin, double lngOrigin, double latDestination, double lngDestination) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale, e.g. 3.46 km
        // is shown as "3.5 km".
        return String.format(Locale.US, "%.1f km", distanceinKms(latOrigin, lngOrigin, latDestination, lngDestination));
    }

    /**
     * A price in dollars: whole amounts without decimals ("$8"), others with two ("$4.50").
     */
    public static String removeDecimals(double value) {
        // rint equals the value only for whole numbers, so a value such as 12.0 takes the integer
        // format and the cast to long drops nothing.
        if (value == Math.rint(value)) {
            return String.format(Locale.US, "$%d", (long) value);
        }
        return String.format(Locale.US, "$%.2f", value);
    }

    public static String formatDecimals(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String getStringNumber(int cents) {
        // Cents are turned into dollars first, e.g. 1250 gives 12.5 and "$12.50", while 800 gives
        // "$8".
        return removeDecimals(cents / 100.0);
    }

    /**
     * The film title without the format and language tags appended to it, e.g.
     * "COCO (DOB) 3D" gives "COCO".
     */
    public static String getTitle(String title) {
        if (title == null) {
            return "";
        }
        // Tags match as whole words in any case, with optional surrounding parentheses or
        // brackets, and each becomes a space. For example, "Up [sub] imax" turns into "Up".
        String clean = title.replaceAll("(?i)[\\(\\[]?\\b(SUB|DOB|ESP|2D|3D|XD|DBOX|D-BOX|IMAX)\\b[\\)\\]]?", " ");
        clean = clean.replaceAll("\\s+", " ").trim();
        // A title made only of tags, such as "3D", would clean to nothing, so the trimmed original
        // is returned instead.
        return clean.isEmpty() ? title.trim() : clean;
    }

    public static String unaccent(String value) {
        if (value == null) {
            return null;
        }
        // NFD splits each accented letter into a base letter plus a combining mark, and the marks
        // are removed, e.g. "Ñandú" gives "Nandu".
        return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * Keeps letters, digits and spaces.
     */
    public static String removeSpecialCharacters(String value) {
        // \p{L} and \p{N} keep letters and digits of any script, accented ones included, e.g.
        // "Café #2!" gives "Café 2".
        return value == null ? null : value.replaceAll("[^\\p{L}\\p{N} ]", "");
    }

    /**
     * Accented letters become plain ones; anything else but letters, digits and spaces is dropped.
     */
    public static String replaceSpecialCharacters(String value) {
        // Accents are removed before filtering so their letters survive, e.g. "Café #2!" gives
        // "Cafe 2". Letters still outside A–Z after that are dropped.
        return value == null ? null : unaccent(value).replaceAll("[^A-Za-z0-9 ]", "");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Letters (accented included) and spaces, at least one letter.
     */
    public static boolean isValidStringName(String name) {
        // The trim check rejects "   ", which the pattern alone would accept. Digits, hyphens and
        // apostrophes make the name invalid.
        return name != null && name.trim().length() > 0 && name.matches("[\\p{L} ]+");
    }

    /**
     * Keeps the first six and last four digits and hides the rest.
     */
    public static String getCardMasked(String cardNumber) {
        String digits = stripNonDigits(cardNumber);
        // Numbers of ten digits or fewer are returned unmasked. For example, 16 digits
        // "4111111111111111" give "411111******1111".
        if (digits.length() <= 10) {
            return digits;
        }
        StringBuilder masked = new StringBuilder(digits.substring(0, 6));
        for (int i = 6; i < digits.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(digits.substring(digits.length() - 4)).toString();
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        // From API 24 the flag-taking form is used; older devices fall back to the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    public static Spanned getHtml(String html) {
        return fromHtml(html);
    }

    /**
     * Label of a session attribute: the language codes in words, any other its description.
     */
    public static String getSessionDescription(Attribute attribute) {
        String shortName = attribute.getShortName() == null ? "" : attribute.getShortName();
        // A null short name becomes "" first, because a switch on a null String throws
        // NullPointerException.
        switch (shortName) {
            case FilmsFormats.SUB:
                return "Subtitulada";
            case FilmsFormats.DOB:
                return "Doblada";
            case FilmsFormats.ESP:
                return "Español";
            default:
                // When the description is null or empty the short name itself is shown.
                return attribute.getDescription() != null && !attribute.getDescription().isEmpty()
                        ? attribute.getDescription() : shortName;
        }
    }

    // Film ratings: the minimum age in the rating decides the badge.

    private static int getRatingAge(String rating) {
        String digits = stripNonDigits(rating);
        // All digits in the rating are joined into the age, e.g. "+15" gives 15; a rating without
        // digits gives 0.
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static int getRatingColor(String rating) {
        int age = getRatingAge(rating);
        // Bands are checked from the highest age down, e.g. "+16" falls in the 15-and-over band;
        // ages under 12, including 0, get the last colour.
        if (age >= 18) {
            return Color.parseColor("#D32F2F");
        } else if (age >= 15) {
            return Color.parseColor("#F57C00");
        } else if (age >= 12) {
            return Color.parseColor("#FBC02D");
        }
        return Color.parseColor("#388E3C");
    }

    public static String getRatingTitle(String rating) {
        // A null or blank rating shows the "TP" badge; any other is shown trimmed.
        return rating == null || rating.trim().isEmpty() ? "TP" : rating.trim();
    }

    public static String getRatingDescription(String rating, Context context) {
        int age = getRatingAge(rating);
        // Age 0 covers both ratings without digits and a missing rating.
        if (age == 0) {
            return "Apta para todo público";
        }
        return "Apta para mayores de " + age + " años";
    }

    // Seats.

    /**
     * Background of a seat: free and selectable, or taken, blocked and out of reach.
     */
    public static Drawable returnTypeOfChair(int seatStyle, int status, Context context, boolean selectable) {
        // seatStyle is not used. Only the three available statuses count as free, and even a free
        // seat gets the not-available drawable unless it is selectable.
        boolean free = status == Seat.TypeStatus.AVAILBLE_ONE || status == Seat.TypeStatus.AVAILBLE_TWO
                || status == Seat.TypeStatus.AVAILBLE_THREE;
        return getDrawable(context, selectable && free ? R.drawable.ic_available_big : R.drawable.ic_not_available_small);
    }

    public static Drawable returnTypeOfChair(int seatStyle, int status, Context context) {
        return returnTypeOfChair(seatStyle, status, context, false);
    }

    public static Drawable getChairSelected(int seatStyle, Context context) {
        return getDrawable(context, R.drawable.ic_selection_big);
    }

    private static Drawable getDrawable(Context context, int id) {
        // A null theme is passed, so theme attributes are not resolved in the drawable.
        return ResourcesCompat.getDrawable(context.getResources(), id, null);
    }

    // Device.

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // When the package cannot be found the name is "" and, in getAppVersionCode, the code
            // is 0.
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The first non-loopback address of the device, IPv4 or IPv6 as asked; "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    // A textual IPv4 address never contains a colon, while every IPv6 address
                    // does.
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (useIPv4 && isIPv4) {
                        return host;
                    }
                    if (!useIPv4 && !isIPv4) {
                        int zone = host.indexOf('%');
                        // The zone suffix after '%' is removed and the rest uppercased, e.g.
                        // "fe80::1%wlan0" gives "FE80::1".
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase(Locale.US);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing interface list, is logged and the method returns "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Downloads an image on the calling thread; null when it can't be had.
     */
    public static Bitmap getBitmapFromURL(String src) {
        // A new client is built on every call. execute() blocks, so calling this on Android's main
        // thread throws NetworkOnMainThreadException, which the catch below turns into null.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ServerRedirectInterceptor())
                .build();
        // try-with-resources closes the response and its body once decoding is done. decodeStream
        // itself gives null for data that is not an image.
        try (Response response = client.newCall(new Request.Builder().url(src).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            InputStream input = response.body().byteStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void hideKeyboard(View view) {
        // The keyboard is hidden for whichever window the view is attached to.
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
