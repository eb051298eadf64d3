/*
 * Drives the login screen and the screens it leads to through Robolectric against the server held
 * in serverRule, then checks what each path leaves in SharedPreferencesHelper. Most tests open
 * NewLoginActivity as the first run does, type and click through it, and wait for the server's
 * answers. Results are then handed from screen to screen with deliverResult, innermost screen
 * first. Outages are switched on with outage(503) around the steps they should hit and off again
 * with outage(0). Where a code must expire, the server clock and the main looper are both moved
 * forward.
 */
package com.brisalin.cinemarkecuador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.ValidateUser;
import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.ui.activities.ChooseFavTheaterActivity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.ui.activities.UpdateProfileActivity;
import com.brisalin.cinemarkecuador.ui.activities.VerifyEmailActivity;
import com.brisalin.cinemarkecuador.net.ServerRedirectInterceptor;
import com.brisalin.cinemarkecuador.ui.dialog.RecoverPasswordDialog;
import com.brisalin.cinemarkecuador.ui.dialog.ServerErrorDialog;
import com.brisalin.cinemarkecuador.util.AESCrypt;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Logging in or going on as a guest (with LoginHelper's silent re-login), recovering the password, the forced data update. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    /** The login screen as the first run opens it. */
    private static NewLoginActivity firstRunLogin() {
        // Both the FROM_SPLASH flag and the "splash" sign-up method are set so the screen takes
        // its first-run path; every test here that starts at login goes through this, so changing
        // these extras changes them all.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class);
        intent.putExtra(NewLoginActivity.FROM_SPLASH, true);
        intent.putExtra("com.cinemark.signup.method", "splash");
        return launch(NewLoginActivity.class, intent);
    }

    /**
     * Types both fields and clicks login without waiting; callers wait themselves, since a refused
     * form answers at once while a server answer comes later.
     */
    private static void submit(NewLoginActivity login, String email, String password) {
        type(login, R.id.txt_username, email);
        type(login, R.id.txt_password_login, password);
        click(login, R.id.btn_login);
    }

    /**
     * Reads only the stored logged-in flag, so it tells whether a session was kept, not which
     * member it belongs to.
     */
    private static boolean loggedIn() {
        return SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_ISLOGGED);
    }

    @Test
    public void memberLogsInAndTheSessionIsStored() throws Exception {
        NewLoginActivity login = firstRunLogin();
        submit(login, DEMO_EMAIL, DEMO_PASSWORD);
        // The login finishing marks that the answer arrived and home was started; asserting
        // earlier would find no started activity.
        waitFor("home", login::isFinishing);

        // getNextStartedActivity takes the intent off the shadow's queue, so each start can be
        // read once.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loggedIn());
        assertEquals("1000001", SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_MEMBER_ID));
        assertEquals("Ana", SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_NAME));
        // The password is stored encrypted with AESCrypt; decrypting it must give back exactly
        // what was typed.
        assertEquals(DEMO_PASSWORD, AESCrypt.decrypt(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_PASSWORD)));
        // The card's expiry date (a year ahead) is read as still valid.
        assertTrue(SharedPreferencesHelper.isUserActive());
    }

    @Test
    public void guestGoesOnWithoutASession() {
        NewLoginActivity login = firstRunLogin();
        // No wait is needed: the guest path starts home right on the click, without a server call.
        click(login, R.id.lab_continue_guest);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(loggedIn());
    }

    @Test
    public void emptyFormAndWrongPasswordAreRefused() {
        NewLoginActivity login = firstRunLogin();
        // An empty e-mail is refused on the device, so the message is checked right after the
        // click; the password is valid, so only the e-mail causes the refusal.
        submit(login, "", DEMO_PASSWORD);
        assertTrue(shows(login, login.getString(R.string.msg_invalid_data_login_form)));

        submit(login, DEMO_EMAIL, "wrong-password");
        String wrong = login.getString(R.string.msg_crediantials_wrong);
        // A wrong password does reach the server, so its message arrives later and is waited for;
        // afterwards the screen must still be open with no session stored.
        waitFor("wrong credentials message", () -> shows(login, wrong));
        assertFalse(loggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void recoverPasswordMailsTheMemberAndRefusesAnUnknownEmail() {
        NewLoginActivity login = firstRunLogin();
        click(login, R.id.lab_forgot_password);
        // The dialog is found by the fragment tag the login gives it; its views are looked up
        // through getDialog() because they live in the dialog's window, not the activity's.
        RecoverPasswordDialog dialog = (RecoverPasswordDialog) login.getSupportFragmentManager().findFragmentByTag("dialog_fragment_recover_password");
        View send = dialog.getDialog().findViewById(R.id.lab_send);

        // With no '@' the address fails the local check before any request, so the toast is read
        // at once.
        type(dialog.getDialog().findViewById(R.id.txt_email), "nobody-at-cinema.example");
        click(send);
        assertEquals(login.getString(R.string.msg_invalid_email), ShadowToast.getTextOfLatestToast());
        // While the server answers 503, a valid address yields the general error toast; outage(0)
        // follows so the next attempts reach the server.
        serverRule.server.outage(503);
        type(dialog.getDialog().findViewById(R.id.txt_email), DEMO_EMAIL);
        click(send);
        String general = login.getString(R.string.error_msg_general_error);
        waitFor("general error", () -> general.equals(ShadowToast.getTextOfLatestToast()));
        serverRule.server.outage(0);

        type(dialog.getDialog().getWindow().getDecorView().findViewById(R.id.txt_email), "nobody@cinema.example");
        dialog.getDialog().findViewById(R.id.lab_send).performClick();
        String unknown = login.getString(R.string.msg_error_email_not_registered);
        waitFor("unknown e-mail message", () -> unknown.equals(ShadowToast.getTextOfLatestToast()));

        type(dialog.getDialog().getWindow().getDecorView().findViewById(R.id.txt_email), DEMO_EMAIL);
        dialog.getDialog().findViewById(R.id.lab_send).performClick();
        String sent = login.getString(R.string.msg_successful_recover_password, DEMO_EMAIL);
        waitFor("recovery message", () -> shows(login, sent));
        // The recovery mail must carry a reset link with a validation code; the test reads the
        // first mail in the member's outbox as that mail.
        assertTrue(serverRule.server.outbox(DEMO_EMAIL).get(0).contains("reset-password?step=validate&code="));
    }

    @Test
    public void recoveryClosedBeforeItsAnswerLeavesTheLoginOpen() {
        NewLoginActivity login = firstRunLogin();
        click(login, R.id.lab_forgot_password);
        RecoverPasswordDialog dialog = (RecoverPasswordDialog) login.getSupportFragmentManager().findFragmentByTag("dialog_fragment_recover_password");
        type(dialog.getDialog().findViewById(R.id.txt_email), DEMO_EMAIL);
        dialog.getDialog().findViewById(R.id.lab_send).performClick();
        // Back closes the progress, then the dialog is closed while the mail is on its way.
        ShadowDialog.getLatestDialog().cancel();
        // Dismissing the fragment and then running pending transactions removes it at once, so the
        // answer arriving afterwards finds no dialog.
        dialog.dismiss();
        login.getSupportFragmentManager().executePendingTransactions();
        // The mail shows the server took the request; one more second of wall time then lets the
        // answer land on the closed dialog before the login is checked to be still open.
        waitFor("the mail", () -> !serverRule.server.outbox(DEMO_EMAIL).isEmpty());
        long answered = System.currentTimeMillis() + 1000;
        waitFor("the late answer", () -> System.currentTimeMillis() > answered);
        assertFalse(login.isFinishing());
    }

    @Test
    public void memberMarkedForUpdateChoosesATheaterAndLoginGoesOn() {
        NewLoginActivity login = firstRunLogin();
        waitForSettings();
        submit(login, "update@cinema.example", "update1234");
        // peek leaves the intent queued so the next line can take it; the update screen is started
        // for a result, which keeps the login open waiting for it.
        waitFor("update screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent toUpdate = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(UpdateProfileActivity.class.getName(), toUpdate.getComponent().getClassName());
        assertFalse(login.isFinishing());

        // Each screen is launched from the intent the previous one started, so the chain runs
        // login, update profile, theater choice.
        UpdateProfileActivity update = launch(UpdateProfileActivity.class, toUpdate);
        Intent toChoose = shadowOf(update).getNextStartedActivityForResult().intent;
        ChooseFavTheaterActivity choose = launch(ChooseFavTheaterActivity.class, toChoose);
        RecyclerView recycler = choose.findViewById(R.id.recycler_theaters);
        waitFor("theaters", () -> recycler.getAdapter().getItemCount() > 0);
        clickText(choose, "Cine Plaza Río");
        click(choose, R.id.btn_continue);
        // Results go back innermost first: the theater choice to the update screen, then the
        // update screen to the login, which only then starts home.
        deliverResult(update, choose);
        deliverResult(login, update);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The server no longer marks the member: the next silent login succeeds.
        assertEquals("success", silentLogin(login.getMLoginHelper(), null));
    }

    /** A member updating the data with an e-mail not verified yet verifies it before going on. */
    @Test
    public void memberUpdatingDataWithAnUnverifiedEmailVerifiesItFirst() {
        NewLoginActivity login = firstRunLogin();
        waitForSettings();
        submit(login, "verify@cinema.example", "verify1234");
        // The wait only needs the login to have started a screen for a result; the test then opens
        // the update screen itself.
        waitFor("session stored", () -> shadowOf(login).peekNextStartedActivityForResult() != null);

        // As the schedule screens open it when the silent login asks for an update.
        UpdateProfileActivity update = launch(UpdateProfileActivity.class, new Intent(login, UpdateProfileActivity.class));
        ChooseFavTheaterActivity choose = launch(ChooseFavTheaterActivity.class, shadowOf(update).getNextStartedActivityForResult().intent);
        RecyclerView recycler = choose.findViewById(R.id.recycler_theaters);
        waitFor("theaters", () -> recycler.getAdapter().getItemCount() > 0);
        clickText(choose, "Cine Plaza Río");
        click(choose, R.id.btn_continue);
        deliverResult(update, choose);
        // Once a theater is chosen for this member, the update screen starts verification for a
        // result and stays open until it answers.
        waitFor("verification screen", () -> shadowOf(update).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toVerify = shadowOf(update).getNextStartedActivityForResult();
        assertEquals(VerifyEmailActivity.REQUEST_CODE, toVerify.requestCode);
        assertFalse(update.isFinishing());

        VerifyEmailActivity verify = launch(VerifyEmailActivity.class, toVerify.intent);
        type(verify, R.id.inputCode, codeMailedTo("verify@cinema.example"));
        click(verify, R.id.btnVerify);
        // The wait ends only when the latest dialog holds the continue button, the sign that the
        // code was accepted.
        waitFor("verified", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonEmailContinue) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonEmailContinue).performClick();
        // With the verification result delivered, the update screen finishes with RESULT_OK.
        deliverResult(update, verify);
        assertTrue(update.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(update).getResultCode());
    }

    @Test
    public void outageOffersThreeRetriesThenClosesAndANetworkFailureIsReported() {
        NewLoginActivity login = firstRunLogin();
        serverRule.server.outage(503);
        submit(login, DEMO_EMAIL, DEMO_PASSWORD);
        String again = login.getString(R.string.msg_try_again);
        for (int retry = 0; retry < 3; retry++) {
            waitFor("retry offer", () -> dialog(login, ServerErrorDialog.class) != null && shows(login, again));
            click(dialog(login, ServerErrorDialog.class).getDialog().findViewById(R.id.lab_retry));
        }
        String noWork = login.getString(R.string.msg_no_work);
        waitFor("no-work message", () -> shows(login, noWork));
        ServerErrorDialog last = dialog(login, ServerErrorDialog.class);
        assertEquals(View.GONE, last.getDialog().findViewById(R.id.lab_retry).getVisibility());
        click(last.getDialog().findViewById(R.id.img_close));
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        serverRule.server.outage(0);
        System.setProperty(ServerRedirectInterceptor.PROPERTY_SERVER, "http://127.0.0.1:1");
        NewLoginActivity offline = firstRunLogin();
        submit(offline, DEMO_EMAIL, DEMO_PASSWORD);
        String general = offline.getString(R.string.error_msg_general_error);
        waitFor("network failure message", () -> shows(offline, general));
        assertFalse(loggedIn());
    }

    @Test
    public void unverifiedMemberVerifiesWithAFreshCodeThenGoesHome() {
        NewLoginActivity login = firstRunLogin();
        submit(login, "verify@cinema.example", "verify1234");
        // This member's e-mail is unverified, so login starts the verification screen for its
        // REQUEST_CODE instead of home.
        waitFor("verification screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toVerify = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(VerifyEmailActivity.REQUEST_CODE, toVerify.requestCode);

        // The code request fails while the server is out; "send code" asks again.
        serverRule.server.outage(503);
        // Launching the verification screen during the outage must end in the general error toast,
        // so its code request fails as it opens.
        VerifyEmailActivity verify = launch(VerifyEmailActivity.class, toVerify.intent);
        String general = verify.getString(R.string.error_msg_general_error);
        waitFor("code request failure", () -> general.equals(ShadowToast.getTextOfLatestToast()));
        serverRule.server.outage(0);
        // With the server back, the send-code label asks again; the label_send_code toast confirms
        // it, and the mailed code is kept to try after it expires.
        click(verify, R.id.labSendCode);
        String sent = verify.getString(R.string.label_send_code);
        waitFor("code sent", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
        String first = codeMailedTo("verify@cinema.example");

        // Five minutes later the code has expired on the screen and on the server.
        serverRule.server.advanceClock(Duration.ofMinutes(6).toMillis());
        // Both clocks move six minutes: the server's clock decides whether the code is accepted,
        // the main looper runs the on-screen countdown, and moving only one would check only one
        // side.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(verify.getString(R.string.label_verify_expired_time), text(verify, R.id.labTimerExpires));
        type(verify, R.id.inputCode, first);
        click(verify, R.id.btnVerify);
        String wrong = verify.getString(R.string.error_msg_token);
        waitFor("expired code refused", () -> wrong.equals(ShadowToast.getTextOfLatestToast()));

        // The outbox size is taken before resending so the wait can tell the new mail from the
        // old.
        int mails = serverRule.server.outbox("verify@cinema.example").size();
        click(verify, R.id.labSendCode);
        waitFor("new code", () -> serverRule.server.outbox("verify@cinema.example").size() > mails
                && sent.equals(ShadowToast.getTextOfLatestToast()));
        // A digit back in the timer label shows the countdown restarted in place of the expired
        // text.
        assertTrue(((TextView) verify.findViewById(R.id.labTimerExpires)).getText().toString().matches(".*\\d.*"));
        // The code field takes digits only: a letter typed is left out.
        EditText field = verify.findViewById(R.id.inputCode);
        field.setText("");
        field.requestFocus();
        // Key A, then key 7, is sent to the focused field as a down and up pair, as a keyboard
        // would send it; only the 7 may remain.
        for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_7}) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("7", field.getText().toString());
        // codeMailedTo now gives the newest code, still within its time, which is accepted.
        type(verify, R.id.inputCode, codeMailedTo("verify@cinema.example"));
        click(verify, R.id.btnVerify);
        waitFor("verified", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonEmailContinue) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonEmailContinue).performClick();
        // The verification result lets the login go on home, with the activation flag stored.
        deliverResult(login, verify);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_IS_WEB_ACCOUNT_ACTIVATED));
    }

    @Test
    public void silentReloginReportsTheCodesItsCallersHandle() throws Exception {
        // logIn leaves a stored session for the demo member.
        NewLoginActivity login = logIn(DEMO_EMAIL, DEMO_PASSWORD);
        LoginHelper helper = login.getMLoginHelper();
        // With null, silentLogin relies on what is stored: right after logIn that is the demo
        // member, so it reports "success" and the card counts as active.
        assertEquals("success", silentLogin(helper, null));
        assertTrue(SharedPreferencesHelper.isUserActive());
        // Codes are compared as text through String.valueOf; the update member yields
        // CODE_USER_TO_UPDATE and the unverified member yields "activate".
        assertEquals(String.valueOf(LoginHelper.CODE_USER_TO_UPDATE),
                silentLogin(helper, new ValidateUser("s1", "update1234", "update@cinema.example", true)));
        // That member's card expired in 2010.
        assertFalse(SharedPreferencesHelper.isUserActive());
        assertEquals("activate", silentLogin(helper, new ValidateUser("s2", "verify1234", "verify@cinema.example", true)));

        // A stored password the server refuses opens the login again, with the session cleared.
        SharedPreferencesHelper.saveString(SharedPreferencesHelper.PARAM_USER_PASSWORD, AESCrypt.encrypt("changed-elsewhere"));
        // Only the stored password was changed, so the refusal comes from it; the member id is
        // checked too because the flag and the id must both be cleared.
        assertEquals(String.valueOf(LoginHelper.CODE_USER_OPEN_LOGIN), silentLogin(helper, null));
        assertFalse(loggedIn());
        assertNull(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_MEMBER_ID));
    }
}
