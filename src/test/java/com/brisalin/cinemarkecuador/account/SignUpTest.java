/*
 * Takes new members from the login screen into the sign-up form and, where the server asks for it,
 * through e-mail verification, then reads back what SharedPreferencesHelper holds. Sign-up is
 * reached through the login's onSignupClick. Each screen's result is handed back with
 * deliverResult, innermost screen first. Field rules are checked through the TextInputLayout
 * errors right after a click. Taken e-mails, taken ids and outages show only after a server answer
 * and are waited for.
 */
package com.brisalin.cinemarkecuador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.MemberActivate;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewSignUpActivity;
import com.brisalin.cinemarkecuador.ui.activities.VerifyEmailActivity;
import com.brisalin.cinemarkecuador.ui.dialog.ServerErrorDialog;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;


/** Signing up, and verifying the e-mail with a code. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AccountTestBase {

    /**
     * An address not yet registered on the server, so sign-up with it gets past the duplicate
     * check that DEMO_EMAIL fails.
     */
    private static final String NEW_EMAIL = "nuevo@cinema.example";

    /** The sign-up screen as the first run's login screen opens it. */
    private static NewSignUpActivity signUpFromLogin(NewLoginActivity login) {
        // onSignupClick starts the sign-up screen for a result; the test pins its request code to
        // 390 and launches the screen from that very intent, so the extras the login set carry
        // over.
        login.onSignupClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(390, started.requestCode);
        return launch(NewSignUpActivity.class, started.intent);
    }

    private static NewLoginActivity firstRunLogin() {
        // What the first run stored: a favourite theater and its loyalty code.
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV, "102");
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_LOYALTY, "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class);
        intent.putExtra(NewLoginActivity.FROM_SPLASH, true);
        intent.putExtra("com.cinemark.signup.method", "splash");
        return launch(NewLoginActivity.class, intent);
    }

    /**
     * Types every field, with only the name and e-mail varying, and clicks sign up; the fixed
     * values pass every field rule, so a refusal comes from the name, the e-mail or what the
     * caller changes next.
     */
    private static void fill(Activity signUp, String name, String email) {
        type(signUp, R.id.txt_name, name);
        type(signUp, R.id.txt_lastname, "Torres");
        type(signUp, R.id.txt_id, "0934567890");
        type(signUp, R.id.txt_mail, email);
        type(signUp, R.id.txt_phone, "0998887777");
        type(signUp, R.id.txt_password, "clave1234");
        click(signUp, R.id.lab_signup);
    }

    @Test
    public void newMemberSignsUpVerifiesTheEmailAndGoesHome() {
        NewLoginActivity login = firstRunLogin();
        NewSignUpActivity signUp = signUpFromLogin(login);
        fill(signUp, "Carla", NEW_EMAIL);

        // The new member's e-mail is not verified yet: the verification screen opens (request 333).
        waitFor("verification screen", () -> shadowOf(signUp).peekNextStartedActivityForResult() != null);
        // The member is passed on as a parcel under "key_member", and its e-mail must be the one
        // just typed.
        Intent toVerify = shadowOf(signUp).getNextStartedActivityForResult().intent;
        MemberActivate member = toVerify.getParcelableExtra("key_member");
        assertEquals(NEW_EMAIL, member.getEmail());
        VerifyEmailActivity verify = launch(VerifyEmailActivity.class, toVerify);
        type(verify, R.id.inputCode, codeMailedTo(NEW_EMAIL));
        click(verify, R.id.btnVerify);
        // The wait ends only when the latest dialog is showing and holds the continue button, the
        // sign that the code was accepted.
        waitFor("verified", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonEmailContinue) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonEmailContinue).performClick();
        // Sign-up reports success only after the verification result comes back; by then the
        // session, the address and the activation flag are stored.
        deliverResult(signUp, verify);

        String success = signUp.getString(R.string.msg_signup_success);
        waitFor("sign-up message", () -> shows(signUp, success));
        assertTrue(SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_ISLOGGED));
        assertEquals(NEW_EMAIL, SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_MAIL));
        assertTrue(SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_IS_WEB_ACCOUNT_ACTIVATED));
        // continuePressed, called directly, leads from the success message to home.
        signUp.continuePressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invalidFieldsAndTakenAccountsAreRefused() {
        NewSignUpActivity signUp = signUpFromLogin(firstRunLogin());
        // "Al" has two letters and is refused with msg_invalid_name; the e-mail is valid, so only
        // the name's error is checked.
        fill(signUp, "Al", NEW_EMAIL);
        assertEquals(signUp.getString(R.string.msg_invalid_name), ((TextInputLayout) signUp.findViewById(R.id.text_input_name)).getError().toString());
        // The name is made valid and the address invalid, so the next refusal is the e-mail's.
        type(signUp, R.id.txt_mail, "no-es-correo");
        type(signUp, R.id.txt_name, "Carla");
        click(signUp, R.id.lab_signup);
        assertEquals(signUp.getString(R.string.msg_required_email), ((TextInputLayout) signUp.findViewById(R.id.text_input_mail)).getError().toString());
        // Field by field: last name of 3 or more, an id of exactly 10 and a phone of 7 or more when given, a password of 4 or more.
        int[][] fields = {{R.id.txt_lastname, R.id.text_input_lastname, R.string.msg_invalid_lastname},
                {R.id.txt_id, R.id.text_input_id, R.string.msg_required_id},
                {R.id.txt_phone, R.id.text_input_phone, R.string.msg_required_phone},
                {R.id.txt_password, R.id.text_input_password, R.string.msg_required_password}};
        // Each value is one short of its rule: a two-letter last name, a nine-digit id, a
        // six-digit phone, a three-letter password.
        String[] values = {"To", "093456789", "099888", "abc"};
        for (int i = 0; i < fields.length; i++) {
            // fill first clicks with an invalid address, which is refused on the device; the
            // address is then made valid and one field broken, so each round's only error is the
            // field under test.
            fill(signUp, "Carla", "no-es-correo");
            type(signUp, R.id.txt_mail, NEW_EMAIL);
            type(signUp, fields[i][0], values[i]);
            click(signUp, R.id.lab_signup);
            assertEquals(signUp.getString(fields[i][2]), ((TextInputLayout) signUp.findViewById(fields[i][1])).getError().toString());
        }
        // The outbox for the new address must still be empty after these refusals.
        assertTrue(serverRule.server.outbox(NEW_EMAIL).isEmpty());
        // The birthday picker offers no date less than nine years back.
        click(signUp, R.id.txt_birthday);
        Calendar nineYearsAgo = Calendar.getInstance();
        nineYearsAgo.add(Calendar.YEAR, -9);
        // The picker's max date is compared with a one-minute tolerance, since this Calendar is
        // read a little after the one the screen used.
        assertEquals(nineYearsAgo.getTimeInMillis(), ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate(), 60000);
        ShadowDialog.getLatestDialog().dismiss();

        // The demo address is already registered, so this refusal comes from the server and is
        // waited for; a new address with the id 0912345678 then draws the taken-id answer.
        fill(signUp, "Carla", DEMO_EMAIL);
        String used = signUp.getString(R.string.msg_error_mail_already_exists);
        waitFor("e-mail used message", () -> shows(signUp, used));
        type(signUp, R.id.txt_mail, NEW_EMAIL);
        type(signUp, R.id.txt_id, "0912345678");
        click(signUp, R.id.lab_signup);
        String idUsed = signUp.getString(R.string.msg_error_id_already_exists);
        waitFor("id used message", () -> shows(signUp, idUsed));
        // During the outage the form is valid but the server fails: a retry offer appears, no
        // session is stored and no verification screen is started.
        serverRule.server.outage(503);
        fill(signUp, "Carla", NEW_EMAIL);
        String again = signUp.getString(R.string.msg_try_again);
        waitFor("retry offer", () -> dialog(signUp, ServerErrorDialog.class) != null && shows(signUp, again));
        assertFalse(SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_ISLOGGED));
        assertNull(shadowOf(signUp).peekNextStartedActivityForResult());
    }

    @Test
    public void newMemberWhoSkipsVerificationAtThePurchaseGateGoesBackToThePurchase() {
        // Only the loyalty code is stored and FROM_SPLASH is left out; the
        // "signup_from_purchase_flow" extra sends the login down the purchase path.
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_LOYALTY, "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class);
        intent.putExtra("signup_from_purchase_flow", true);
        NewLoginActivity login = launch(NewLoginActivity.class, intent);
        NewSignUpActivity signUp = signUpFromLogin(login);
        // The id and the phone may be left empty.
        type(signUp, R.id.txt_name, "Carla");
        type(signUp, R.id.txt_lastname, "Torres");
        type(signUp, R.id.txt_mail, NEW_EMAIL);
        type(signUp, R.id.txt_password, "clave1234");
        click(signUp, R.id.lab_signup);
        waitFor("verification screen", () -> shadowOf(signUp).peekNextStartedActivityForResult() != null);
        VerifyEmailActivity verify = launch(VerifyEmailActivity.class, shadowOf(signUp).getNextStartedActivityForResult().intent);
        // Back closes verification without a code; delivering that result still lets sign-up
        // report success.
        verify.onBackPressed();
        deliverResult(signUp, verify);

        String success = signUp.getString(R.string.msg_signup_success);
        waitFor("sign-up message", () -> shows(signUp, success));
        signUp.continuePressed();
        // The sign-up result makes the login finish with RESULT_OK; the extra is read with a
        // default of true, so it must be present and false for the assertion to pass.
        deliverResult(login, signUp);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertFalse(shadowOf(login).getResultIntent().getBooleanExtra(NewLoginActivity.CONTINUE_AS_GUEST, true));
        assertTrue(SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_ISLOGGED));
        // The member is logged in, but the e-mail stays unverified.
        assertFalse(SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_IS_WEB_ACCOUNT_ACTIVATED));
    }

    @Test
    public void wrongOrEmptyCodeLeavesTheAccountUnverified() {
        NewSignUpActivity signUp = signUpFromLogin(firstRunLogin());
        fill(signUp, "Carla", NEW_EMAIL);
        waitFor("verification screen", () -> shadowOf(signUp).peekNextStartedActivityForResult() != null);
        VerifyEmailActivity verify = launch(VerifyEmailActivity.class, shadowOf(signUp).getNextStartedActivityForResult().intent);
        String code = codeMailedTo(NEW_EMAIL);

        // With no code typed, the field gets input_required at once, with no request.
        click(verify, R.id.btnVerify);
        assertEquals(verify.getString(R.string.input_required), ((EditText) verify.findViewById(R.id.inputCode)).getError().toString());
        // The code typed always differs from the mailed one: if the mail holds 111111, 222222 is
        // sent, otherwise 111111.
        type(verify, R.id.inputCode, code.equals("111111") ? "222222" : "111111");
        click(verify, R.id.btnVerify);
        String wrong = verify.getString(R.string.error_msg_token);
        waitFor("wrong code message", () -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the screen open for another try.
        assertFalse(verify.isFinishing());

        assertFalse(SharedPreferencesHelper.loadBoolean(SharedPreferencesHelper.PARAM_USER_IS_WEB_ACCOUNT_ACTIVATED));
    }
}
