/*
 * Robolectric tests that open the account hub from home's user icon and follow each entry to the
 * screen it starts, checking what that screen shows, what it stores and what the test server
 * records. Most tests first log the demo member in, or call openAccount, which stores a city and
 * favourite theater, waits for the remote settings and home's theaters, and then builds the hub
 * from the intent home actually fired. Taps on the hub go through tap, which lets more than a
 * second pass first. Failures are forced either by a server outage or by pointing the server
 * property at a port nothing listens on.
 */
package com.brisalin.cinemarkecuador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Configuration;
import com.brisalin.cinemarkecuador.domain.ConfigurationDao;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.domain.ValidateUser;
import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.net.ServerRedirectInterceptor;
import com.brisalin.cinemarkecuador.ui.activities.AboutActivity;
import com.brisalin.cinemarkecuador.ui.activities.AccumulateEightActivity;
import com.brisalin.cinemarkecuador.ui.activities.ActivityEditProfile;
import com.brisalin.cinemarkecuador.ui.activities.ActivityPolicyDataManagement;
import com.brisalin.cinemarkecuador.ui.activities.ChooseCityActivity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.MyAccountActivity;
import com.brisalin.cinemarkecuador.ui.activities.MyProfileActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewSignUpActivity;
import com.brisalin.cinemarkecuador.ui.activities.SplashScreenActivity;
import com.brisalin.cinemarkecuador.ui.activities.WebViewActivity;
import com.brisalin.cinemarkecuador.ui.dialog.CinemodeDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.CommonDialogFragment;
import com.brisalin.cinemarkecuador.util.AESCrypt;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The account hub: changing the city, the profile and logging out, editing the profile, a lost card, points, cinemode, about and its pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountHubTest extends AccountTestBase {

    /**
     * The city exactly as stored in the favourite-city setting and as the hub's city label shows
     * it; openAccount stores it and the city-change test expects home's films to leave it.
     */
    private static final String GUAYAQUIL = "Guayaquil - Samborondón";

    /**
     * Set by openAccount and kept so a test can inspect home after the hub acts, as the city
     * change does when it checks home's theaters and films.
     */
    private HomeActivity home;

    /** The account hub as home opens it from the user icon, for the city and favourites the first run stored. */
    private ActivityController<MyAccountActivity> openAccount() {
        // Storing a city and a favourite theater stands in for a finished first run, so home opens
        // straight onto its billboard instead of the first-run screens.
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV, GUAYAQUIL);
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV, "101");
        // Waiting for the settings rows here is what lets the remote-flag test find its
        // Configuration rows with unique(); without them the query would return null.
        waitForSettings();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The user icon is clicked only once home has its theaters, so the hub is started from a
        // loaded home.
        waitFor("theaters", () -> !home.getmTheaterList().isEmpty());
        click(home, R.id.img_user);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), intent.getComponent().getClassName());
        // The hub is built from the very intent home sent, so it gets the same extras as in the
        // app.
        return Robolectric.buildActivity(MyAccountActivity.class, intent).setup();
    }

    /** The hub drops a tap within a second of the one before; a person's taps are further apart. */
    private static void tap(MyAccountActivity account, int id) {
        // 1100 ms is just over the one-second gap the hub needs between taps; with less idle time
        // a test's tap could be dropped because of the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(account, id);
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the guest layout (login and register, no profile, promotions or cards), the dropping
     * of a quick second tap, and the member layout after logging in from the hub.
     */
    @Test
    public void accountHubOffersLoginToAGuestAndShowsTheMember() {
        ActivityController<MyAccountActivity> controller = openAccount();
        MyAccountActivity account = controller.get();
        assertEquals(GUAYAQUIL, text(account, R.id.lab_city));
        assertTrue(visible(account, R.id.panel_login) && visible(account, R.id.panel_register));
        assertFalse(visible(account, R.id.panel_profile) || visible(account, R.id.panel_promotions) || visible(account, R.id.panel_cards));
        // A second tap within the second opens nothing more.
        tap(account, R.id.panel_about);
        // This click comes straight after the tap, with no idle time, so it falls inside the
        // second and only one About screen is recorded; the null on the next line proves the
        // second start never happened.
        click(account, R.id.panel_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(account).getNextStartedActivity());

        tap(account, R.id.panel_login);
        // The hub starts login for a result, so the login intent is read from the for-result
        // queue, and deliverResult later hands the login's result back to the hub.
        Intent toLogin = shadowOf(account).getNextStartedActivityForResult().intent;
        NewLoginActivity login = launch(NewLoginActivity.class, toLogin);
        // When login comes from the hub, the continue-as-guest link is hidden.
        assertEquals(View.GONE, login.findViewById(R.id.lab_continue_guest).getVisibility());
        type(login, R.id.txt_username, DEMO_EMAIL);
        type(login, R.id.txt_password_login, DEMO_PASSWORD);
        click(login, R.id.btn_login);
        deliverResult(account, login);
        // Cycling pause and resume is what lets the hub show the member in this test; the name,
        // email and panel checks below run only after it.
        controller.pause().resume();

        assertEquals("Ana Pérez", text(account, R.id.lab_name));
        assertEquals(DEMO_EMAIL, text(account, R.id.lab_email));
        // The expiry label is "Vence: " followed by day, month and year as two digits each, for
        // example "Vence: 05/11/26".
        assertTrue(text(account, R.id.lab_expirationdate).matches("Vence: \\d\\d/\\d\\d/\\d\\d"));
        assertTrue(visible(account, R.id.panel_profile) && visible(account, R.id.panel_promotions) && visible(account, R.id.panel_cards));
        assertFalse(visible(account, R.id.panel_login) || visible(account, R.id.panel_register));
    }

    /**
     * Turning two remote flags off in the local settings table hides the promotions entry on the
     * hub and the cards entry on the profile, while the profile entry stays visible.
     */
    @Test
    public void entriesTheRemoteSettingsTurnOffAreHidden() {
        logIn(DEMO_EMAIL, DEMO_PASSWORD);
        ActivityController<MyAccountActivity> controller = openAccount();
        ConfigurationDao settings = CinemarkApplication.getInstance().getDaoSession().getConfigurationDao();
        // Each flag's row is rewritten to the string "false" in the greenDAO table; the hub sees
        // the new values after the resume below.
        for (String flag : new String[]{"shouldShowPromotionsMenuOption", "paymentezIsTokenizationEnabled"}) {
            Configuration row = settings.queryBuilder().where(ConfigurationDao.Properties.Name.eq(flag)).unique();
            row.setValue("false");
            settings.update(row);
        }
        controller.pause().resume();
        assertTrue(visible(controller.get(), R.id.panel_profile));
        assertFalse(visible(controller.get(), R.id.panel_promotions));
        MyProfileActivity profile = launch(MyProfileActivity.class, new Intent(controller.get(), MyProfileActivity.class));
        assertFalse(visible(profile, R.id.panel_my_cards));
    }

    @Test
    public void changingTheCityReloadsHomeForIt() {
        ActivityController<MyAccountActivity> controller = openAccount();
        MyAccountActivity account = controller.get();
        // The current city's films must be on home before the city changes, otherwise the later
        // check that the title is gone would prove nothing.
        waitFor("films of " + GUAYAQUIL, () -> titles(home).contains("LA SOMBRA DEL VOLCÁN"));
        tap(account, R.id.panel_change_city);
        ChooseCityActivity choose = follow(account, ChooseCityActivity.class);
        waitFor("cities", () -> find(choose, "Quito"));
        // Typing "QUIT" must filter the list down to Quito, so the test waits until Guayaquil's
        // row disappears before tapping.
        type(choose, R.id.txt_search, "QUIT");
        waitFor("search", () -> !find(choose, GUAYAQUIL));
        assertTrue(find(choose, "Quito"));
        clickText(choose, "Quito");

        // Choosing a city writes it to the favourite-city setting at once and closes the picker.
        assertEquals("Quito", SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV));
        assertTrue(choose.isFinishing());
        List<String> theaters = new ArrayList<>();
        // After the change, home's theater filter keeps only Quito's theater, id "201"; the
        // favourites stored earlier ("101") belong to Guayaquil.
        for (Theater theater : home.filterTheatersByCity()) theaters.add(theater.getId());
        assertEquals(List.of("201"), theaters);
        // The new city's films must be non-empty and must not contain the old city's title, so
        // this does not pass on an empty or stale list.
        waitFor("films of Quito", () -> !titles(home).isEmpty() && !titles(home).contains("LA SOMBRA DEL VOLCÁN"));
        // The billboard's "loading" of the new city closes with it.
        assertFalse(loadingShown());
        // The hub rereads the city when it resumes, which is why the label shows Quito only after
        // pause and resume.
        controller.pause().resume();
        assertEquals("Quito", text(account, R.id.lab_city));
    }

    /**
     * Lays the screen out before reading its texts, because list rows exist only once they are
     * bound.
     */
    private static boolean find(Activity activity, String text) {
        layOut(activity);
        return shownTexts(activity).contains(text);
    }

    private static List<String> titles(HomeActivity home) {
        List<String> titles = new ArrayList<>();
        for (FilmByCity film : home.getmFilmList()) titles.add(film.getTitle());
        return titles;
    }

    /**
     * Logging out from the profile restarts the app at the splash screen in a fresh task and
     * clears the member's session, but the favourite theaters stay.
     */
    @Test
    public void profileLogsOutToTheLauncherWithTheSessionCleared() {
        logIn(DEMO_EMAIL, DEMO_PASSWORD);
        MyAccountActivity account = openAccount().get();
        tap(account, R.id.panel_profile);
        MyProfileActivity profile = follow(account, MyProfileActivity.class);
        assertTrue(visible(profile, R.id.panel_my_cards));

        click(profile, R.id.panel_logout);
        Intent restart = shadowOf(profile).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must be exactly these two, so the restart clears the old task and nothing else
        // is added.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        assertFalse(SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_ISLOGGED));
        assertNull(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_MEMBER_ID));
        // Favourite theaters live in the app-settings store, which logout leaves alone.
        assertEquals("101", SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV));
    }

    /**
     * The login helper from the login screen that editProfile used, kept so a test can log in
     * again afterwards and check what the server now accepts.
     */
    private LoginHelper loginHelper;

    /**
     * Logs the demo member in, opens the profile and follows its edit entry; every edit test
     * starts from this signed-in edit screen.
     */
    private ActivityEditProfile editProfile() {
        loginHelper = logIn(DEMO_EMAIL, DEMO_PASSWORD).getMLoginHelper();
        MyProfileActivity profile = launch(MyProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class));
        click(profile, R.id.panel_edit_profile);
        return follow(profile, ActivityEditProfile.class);
    }

    @Test
    public void editedProfileIsStoredByTheServer() throws Exception {
        ActivityEditProfile edit = editProfile();
        assertEquals("Ana", text(edit, R.id.txt_name_edit));
        assertEquals("0912345678", text(edit, R.id.txt_id_edit));
        type(edit, R.id.txt_name_edit, "Anita");
        click(edit, R.id.txt_genre_edit);
        AlertDialog genders = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first item of the gender list is shown as "Masculino" and stored as "Male".
        shadowOf(genders).clickOnItem(0);
        assertEquals("Masculino", text(edit, R.id.txt_genre_edit));
        type(edit, R.id.txt_password_current, DEMO_PASSWORD);
        type(edit, R.id.txt_new_password, "nueva1234");
        click(edit, R.id.lab_save);
        // The save is asynchronous, so the test waits for the confirmation text before reading
        // stored values.
        waitFor("updated message", () -> shows(edit, "Tus datos han sido actualizados"));

        assertEquals("Anita", SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_NAME));
        assertEquals("Male", SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_GENDER));
        // The stored password is kept encrypted with AESCrypt, so it is decrypted before comparing
        // it with the new one.
        assertEquals("nueva1234", AESCrypt.decrypt(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_PASSWORD)));
        // The server now accepts the new password and rejects the old one with
        // LoginHelper.CODE_USER_OPEN_LOGIN, which proves the change reached the server and did not
        // only update local storage.
        assertEquals("success", silentLogin(loginHelper, new ValidateUser("s2", "nueva1234", DEMO_EMAIL, true)));
        assertEquals(String.valueOf(LoginHelper.CODE_USER_OPEN_LOGIN), silentLogin(loginHelper, new ValidateUser("s3", DEMO_PASSWORD, DEMO_EMAIL, true)));
    }

    @Test
    public void editNeedsTheCurrentPasswordAndValidFields() {
        ActivityEditProfile edit = editProfile();
        type(edit, R.id.txt_password_current, "not-my-password");
        click(edit, R.id.lab_save);
        assertEquals(edit.getString(R.string.msg_check_password), ShadowToast.getTextOfLatestToast());

        type(edit, R.id.txt_password_current, DEMO_PASSWORD);
        // A name with a digit is invalid; an empty name gets the required-name error instead.
        type(edit, R.id.txt_name_edit, "Ana 2");
        click(edit, R.id.lab_save);
        assertEquals(edit.getString(R.string.msg_invalid_name), ((EditText) edit.findViewById(R.id.txt_name_edit)).getError().toString());
        type(edit, R.id.txt_name_edit, "");
        click(edit, R.id.lab_save);
        assertEquals(edit.getString(R.string.msg_required_name), ((EditText) edit.findViewById(R.id.txt_name_edit)).getError().toString());
        type(edit, R.id.txt_name_edit, "Ana");
        type(edit, R.id.txt_lastname_edit, "P3rez");
        click(edit, R.id.lab_save);
        assertEquals(edit.getString(R.string.msg_invalid_lastname), ((EditText) edit.findViewById(R.id.txt_lastname_edit)).getError().toString());
        type(edit, R.id.txt_lastname_edit, "Pérez");
        // An ID of only four digits gets the required-ID error, and the full "0912345678" clears
        // it.
        type(edit, R.id.txt_id_edit, "0912");
        click(edit, R.id.lab_save);
        assertEquals(edit.getString(R.string.msg_required_id), ((EditText) edit.findViewById(R.id.txt_id_edit)).getError().toString());
        type(edit, R.id.txt_id_edit, "0912345678");
        // A three-letter new password gets the required-password error; an empty one, as below,
        // means the password is not being changed.
        type(edit, R.id.txt_new_password, "abc");
        click(edit, R.id.lab_save);
        assertEquals(edit.getString(R.string.msg_required_password), ((EditText) edit.findViewById(R.id.txt_new_password)).getError().toString());
        assertEquals(1, ShadowToast.shownToastCount());

        // The server refuses (an outage), then cannot be reached: the data stays as it was.
        type(edit, R.id.txt_new_password, "");
        // Status 503 makes the server answer with an error, which shows the general error toast.
        serverRule.server.outage(503);
        click(edit, R.id.lab_save);
        String general = edit.getString(R.string.error_msg_general_error);
        waitFor("general error", () -> general.equals(ShadowToast.getTextOfLatestToast()));
        // No service listens on port 1 of the loopback address, so every later request fails to
        // connect; this case gives a different toast and an alert dialog.
        System.setProperty(ServerRedirectInterceptor.PROPERTY_SERVER, "http://127.0.0.1:1");
        click(edit, R.id.lab_save);
        String unsaved = edit.getString(R.string.msg_unsuccessful_signup);
        waitFor("unsaved message", () -> unsaved.equals(ShadowToast.getTextOfLatestToast()) && dialog(edit, CinemarkAlertDialogFragment.class) != null);
        // After both failures the edit screen stays open, so the member can try again.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void lostCardIsReportedAfterConfirmation() {
        logIn(DEMO_EMAIL, DEMO_PASSWORD);
        waitForSettings();
        MyProfileActivity profile = launch(MyProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class));
        click(profile, R.id.panel_reportcard);
        assertTrue(shows(profile, Util.getKeyFromDatabase("msgCardLostConfirmation")));
        DialogFragment confirm = dialog(profile, CommonDialogFragment.class);
        // Continue in the confirmation dialog sends the report.
        confirm.getDialog().findViewById(R.id.lab_continue).performClick();
        String done = Util.getKeyFromDatabase("msgCardLostAfterConfirmation");
        waitFor("card reported", () -> shows(profile, done));
        // The loading indicator must be closed once the report answers.
        assertFalse(loadingShown());

        // Logging in again reloads the member, so the stored card reflects what the server now
        // holds: the value before the report is 6000000000001, the value after it is
        // 6000000000001007.
        assertEquals("success", silentLogin(profile.getMLoginHelper(), null));
        assertEquals("6000000000001007", SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_CARD));
    }

    @Test
    public void lostCardStaysWhenNotConfirmedAndAFailedReportIsShown() {
        logIn(DEMO_EMAIL, DEMO_PASSWORD);
        waitForSettings();
        MyProfileActivity profile = launch(MyProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class));
        click(profile, R.id.panel_reportcard);
        // Closing the dialog instead of continuing sends nothing, so after a fresh login the card
        // is still 6000000000001.
        click(dialog(profile, CommonDialogFragment.class).getDialog().findViewById(R.id.lab_close));
        assertEquals("success", silentLogin(profile.getMLoginHelper(), null));
        assertEquals("6000000000001", SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_CARD));

        // Pointing the server property at an unreachable port makes the confirmed report fail with
        // the general error toast.
        System.setProperty(ServerRedirectInterceptor.PROPERTY_SERVER, "http://127.0.0.1:1");
        click(profile, R.id.panel_reportcard);
        click(dialog(profile, CommonDialogFragment.class).getDialog().findViewById(R.id.lab_continue));
        String general = profile.getString(R.string.error_msg_general_error);
        waitFor("failure message", () -> general.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void acumulaOchoShowsThePointsFromTheServer() {
        logIn(DEMO_EMAIL, DEMO_PASSWORD);
        MyAccountActivity account = openAccount().get();
        tap(account, R.id.panel_promotions);
        AccumulateEightActivity points = follow(account, AccumulateEightActivity.class);
        // For the demo member, 9 points show as "9 puntos" with one ticket to redeem, singular
        // "entrada".
        waitFor("points", () -> text(points, R.id.lab_points_available).equals("9 puntos"));
        assertEquals("1 entrada para canjear", text(points, R.id.lab_tickets_available));
        assertEquals(Util.getKeyFromDatabase("AcumulaOchoDescription"), text(points, R.id.text_description));

        // One point: no ticket yet.
        assertEquals("activate", silentLogin(account.getMLoginHelper(), new ValidateUser("s4", "verify1234", "verify@cinema.example", true)));
        AccumulateEightActivity one = launch(AccumulateEightActivity.class, new Intent(account, AccumulateEightActivity.class));
        waitFor("one point", () -> text(one, R.id.lab_points_available).equals("1 punto"));
        assertEquals("0 entradas para canjear", text(one, R.id.lab_tickets_available));

        // No answer from the server: the screen says so and closes.
        System.setProperty(ServerRedirectInterceptor.PROPERTY_SERVER, "http://127.0.0.1:1");
        AccumulateEightActivity failed = launch(AccumulateEightActivity.class, new Intent(account, AccumulateEightActivity.class));
        // With no answer from the server the screen finishes on its own, so the test waits for
        // finishing before reading the toast.
        waitFor("failure", failed::isFinishing);
        assertEquals(failed.getString(R.string.msg_error_undefined), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cinemodeSilencesTheRingerAndRestoresIt() {
        MyAccountActivity account = openAccount().get();
        AudioManager audio = (AudioManager) account.getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notifications = (NotificationManager) account.getSystemService(Context.NOTIFICATION_SERVICE);
        SwitchButton cinemode = account.findViewById(R.id.switch_cinemode);

        // Closing the confirmation leaves the ringer and turns the switch back off (which, without access, asks for it).
        cinemode.setChecked(true);
        // The condition holds at once; the wait only lets queued main-thread work run before the
        // dialog is looked up.
        waitFor("idle", () -> true);
        dialog(account, CinemodeDialogFragment.class).getDialog().findViewById(R.id.img_close).performClick();
        waitFor("idle", () -> true);
        assertFalse(cinemode.isChecked());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Consumes the access request that turning the switch back off started, so the for-result
        // intent read after Accept is the one Accept started.
        shadowOf(account).getNextStartedActivityForResult();

        // Without Do-Not-Disturb access the settings screen asks for it first.
        cinemode.setChecked(true);
        waitFor("idle", () -> true);
        dialog(account, CinemodeDialogFragment.class).getDialog().findViewById(R.id.btn_accept).performClick();
        waitFor("idle", () -> true);
        // Accept without access opens the notification-policy access settings for a result and
        // leaves the ringer normal.
        Intent settings = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, settings.getAction());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        // Once access is granted and the settings result comes back, the hub silences the ringer.
        shadowOf(account).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // A ringer already silent shows as cinemode on.
        MyAccountActivity again = launch(MyAccountActivity.class, account.getIntent());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_cinemode)).isChecked());
        // The switch is turned off on the first hub, which still holds the access, and the ringer
        // returns to normal.
        cinemode.setChecked(false);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void aboutFacebookAndTermsPagesShowTheirContent() {
        MyAccountActivity account = openAccount().get();
        tap(account, R.id.panel_about);
        AboutActivity about = follow(account, AboutActivity.class);
        // The label begins with "Versión " and the version name the app reports, and may have more
        // text after it.
        assertTrue(text(about, R.id.lab_version).startsWith("Versión " + Util.getAppVersionName(about)));
        click(about, R.id.lab_url);
        assertEquals("http://www.developer.example", shadowOf(about).getNextStartedActivity().getDataString());

        MyProfileActivity profile = launch(MyProfileActivity.class, new Intent(account, MyProfileActivity.class));
        click(profile, R.id.lab_fb);
        WebViewActivity facebook = follow(profile, WebViewActivity.class);
        assertEquals("https://www.facebook.com/ExampleTheaterPage", shadowOf((WebView) facebook.findViewById(R.id.webview)).getLastLoadedUrl());

        NewSignUpActivity signUp = launch(NewSignUpActivity.class, new Intent(account, NewSignUpActivity.class));
        click(signUp, R.id.lab_terms);
        ActivityPolicyDataManagement terms = follow(signUp, ActivityPolicyDataManagement.class);
        String shown = shadowOf((WebView) terms.findViewById(R.id.webview_content)).getLastLoadDataWithBaseURL().data;
        // The terms page shows the purchase terms and the data-management policy from the settings
        // table, joined by one newline.
        assertEquals(Util.getKeyFromDatabase("msgTermsAndConditionPurchase") + "\n" + Util.getKeyFromDatabase("msgDataManagementPolicy"), shown);
    }
}
