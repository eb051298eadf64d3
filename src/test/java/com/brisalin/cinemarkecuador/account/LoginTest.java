package com.brisalin.cinemarkecuador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.ValidateUser;
import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.ui.activities.ChooseFavTheaterActivity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.ui.activities.UpdateProfileActivity;
import com.brisalin.cinemarkecuador.ui.dialog.RecoverPasswordDialog;
import com.brisalin.cinemarkecuador.util.AESCrypt;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J03 log in or go on as a guest (with LoginHelper's silent re-login), J04 recover password, J07 forced data update. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    /** The login screen as the first run opens it. */
    private static NewLoginActivity firstRunLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class);
        intent.putExtra(NewLoginActivity.FROM_SPLASH, true);
        intent.putExtra("com.cinemark.signup.method", "splash");
        return launch(NewLoginActivity.class, intent);
    }

    private static void submit(NewLoginActivity login, String email, String password) {
        type(login, R.id.txt_username, email);
        type(login, R.id.txt_password_login, password);
        click(login, R.id.btn_login);
    }

    private static boolean loggedIn() {
        return SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_ISLOGGED);
    }

    @Test
    public void memberLogsInAndTheSessionIsStored() throws Exception {
        NewLoginActivity login = firstRunLogin();
        submit(login, DEMO_EMAIL, DEMO_PASSWORD);
        waitFor("home", login::isFinishing);

        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loggedIn());
        assertEquals("1000001", SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_MEMBER_ID));
        assertEquals("Ana", SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_NAME));
        assertEquals(DEMO_PASSWORD, AESCrypt.decrypt(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_PASSWORD)));
        // The card's expiry date (a year ahead) is read as still valid.
        assertTrue(SharedPreferencesHelper.isUserActive());
    }

    @Test
    public void guestGoesOnWithoutASession() {
        NewLoginActivity login = firstRunLogin();
        click(login, R.id.lab_continue_guest);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(loggedIn());
    }

    @Test
    public void emptyFormAndWrongPasswordAreRefused() {
        NewLoginActivity login = firstRunLogin();
        submit(login, "", DEMO_PASSWORD);
        assertTrue(shows(login, login.getString(R.string.msg_invalid_data_login_form)));

        submit(login, DEMO_EMAIL, "wrong-password");
        String wrong = login.getString(R.string.msg_crediantials_wrong);
        waitFor("wrong credentials message", () -> shows(login, wrong));
        assertFalse(loggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void recoverPasswordMailsTheMemberAndRefusesAnUnknownEmail() {
        NewLoginActivity login = firstRunLogin();
        click(login, R.id.lab_forgot_password);
        RecoverPasswordDialog dialog = (RecoverPasswordDialog) login.getSupportFragmentManager().findFragmentByTag("dialog_fragment_recover_password");

        type(dialog.getDialog().getWindow().getDecorView().findViewById(R.id.txt_email), "nobody@cinema.example");
        dialog.getDialog().findViewById(R.id.lab_send).performClick();
        String unknown = login.getString(R.string.msg_error_email_not_registered);
        waitFor("unknown e-mail message", () -> unknown.equals(ShadowToast.getTextOfLatestToast()));

        type(dialog.getDialog().getWindow().getDecorView().findViewById(R.id.txt_email), DEMO_EMAIL);
        dialog.getDialog().findViewById(R.id.lab_send).performClick();
        String sent = login.getString(R.string.msg_successful_recover_password, DEMO_EMAIL);
        waitFor("recovery message", () -> shows(login, sent));
        assertTrue(serverRule.server.outbox(DEMO_EMAIL).get(0).contains("reset-password?step=validate&code="));
    }

    @Test
    public void memberMarkedForUpdateChoosesATheaterAndLoginGoesOn() {
        NewLoginActivity login = firstRunLogin();
        waitForSettings();
        submit(login, "update@cinema.example", "update1234");
        waitFor("update screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent toUpdate = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(UpdateProfileActivity.class.getName(), toUpdate.getComponent().getClassName());
        assertFalse(login.isFinishing());

        UpdateProfileActivity update = launch(UpdateProfileActivity.class, toUpdate);
        Intent toChoose = shadowOf(update).getNextStartedActivityForResult().intent;
        ChooseFavTheaterActivity choose = launch(ChooseFavTheaterActivity.class, toChoose);
        RecyclerView recycler = choose.findViewById(R.id.recycler_theaters);
        waitFor("theaters", () -> recycler.getAdapter().getItemCount() > 0);
        clickText(choose, "Cine Plaza Río");
        click(choose, R.id.btn_continue);
        deliverResult(update, choose);
        deliverResult(login, update);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The server no longer marks the member: the next silent login succeeds.
        assertEquals("success", silentLogin(login.getMLoginHelper(), null));
    }

    @Test
    public void silentReloginReportsTheCodesItsCallersHandle() throws Exception {
        NewLoginActivity login = logIn(DEMO_EMAIL, DEMO_PASSWORD);
        LoginHelper helper = login.getMLoginHelper();
        assertEquals("success", silentLogin(helper, null));
        assertTrue(SharedPreferencesHelper.isUserActive());
        assertEquals(String.valueOf(LoginHelper.CODE_USER_TO_UPDATE),
                silentLogin(helper, new ValidateUser("s1", "update1234", "update@cinema.example", true)));
        // That member's card expired in 2010.
        assertFalse(SharedPreferencesHelper.isUserActive());

        // A stored password the server refuses opens the login again, with the session cleared.
        SharedPreferencesHelper.saveString(SharedPreferencesHelper.PARAM_USER_PASSWORD, AESCrypt.encrypt("changed-elsewhere"));
        assertEquals(String.valueOf(LoginHelper.CODE_USER_OPEN_LOGIN), silentLogin(helper, null));
        assertFalse(loggedIn());
        assertNull(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_MEMBER_ID));
    }
}
