package com.brisalin.cinemarkecuador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brisalin.cinemarkecuador.AppTest;
import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.MemberActivate;
import com.brisalin.cinemarkecuador.domain.ValidateUser;
import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the account job tests share besides AppTest: the demo member, starting screens, tapping, logging in. */
abstract class AccountTestBase extends AppTest {

    static final String DEMO_EMAIL = "demo@cinema.example";
    static final String DEMO_PASSWORD = "demo1234";

    /** The configuration rows the settings job of the application start stores. */
    static void waitForSettings() {
        waitFor("settings", () -> Util.getKeyFromDatabase("shouldShowPromotionsMenuOption") != null);
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the activity out at a phone's size, so lists bind their rows. */
    static void layOut(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row or button that shows the text, as a finger on it would. */
    static void clickText(Activity activity, String text) {
        layOut(activity);
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) {
            assertTrue("nothing to tap around " + text, view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs a member in on the login screen the account hub opens, and returns that screen. */
    static NewLoginActivity logIn(String email, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class);
        intent.putExtra(NewLoginActivity.FROM_ACCOUNT, true);
        intent.putExtra("signup_from_purchase_flow", true);
        NewLoginActivity login = launch(NewLoginActivity.class, intent);
        type(login, R.id.txt_username, email);
        type(login, R.id.txt_password_login, password);
        click(login, R.id.btn_login);
        waitFor("login", login::isFinishing);
        return login;
    }

    /** The verification code last mailed to the address, once the server has sent one. */
    String codeMailedTo(String email) {
        Pattern code = Pattern.compile("código de verificación es (\\d+)");
        waitFor("code mailed", () -> code.matcher(last(serverRule.server.outbox(email))).find());
        Matcher m = code.matcher(last(serverRule.server.outbox(email)));
        m.find();
        return m.group(1);
    }

    private static String last(List<String> mails) {
        return mails.isEmpty() ? "" : mails.get(mails.size() - 1);
    }

    /** Runs LoginHelper.doLogin and tells how it ended: "success", "activate" or the failure code. */
    static String silentLogin(LoginHelper helper, ValidateUser user) {
        AtomicReference<String> outcome = new AtomicReference<>();
        helper.doLogin(new LoginHelper.DoLoginListener() {
            @Override
            public void onLoginSuccess() {
                outcome.set("success");
            }

            @Override
            public void onLoginFailure(int code) {
                outcome.set(String.valueOf(code));
            }

            @Override
            public void onActivateUser(MemberActivate activeInfo) {
                outcome.set("activate");
            }
        }, user);
        waitFor("silent login", () -> outcome.get() != null);
        return outcome.get();
    }
}
