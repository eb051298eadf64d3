package com.brisalin.cinemarkecuador.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.MemberActivate;
import com.brisalin.cinemarkecuador.domain.ValidateUser;
import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.ServerRule;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** What the account job tests share: the server, waiting on the main looper, and reading the screen. */
abstract class AccountTestBase {

    static final String DEMO_EMAIL = "demo@cinema.example";
    static final String DEMO_PASSWORD = "demo1234";

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * SharedPreferencesHelperAppSettings keeps its preferences in a static field, which would carry
     * one test's city and favourites into the next test's new application.
     */
    @Before
    public void forgetAppSettingsOfEarlierTests() throws ReflectiveOperationException {
        Field field = SharedPreferencesHelperAppSettings.class.getDeclaredField("appSharedPreferences");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the paused main looper until the condition holds; network and Rx io run on real threads. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The configuration rows the settings job of the application start stores. */
    static void waitForSettings() {
        waitFor("settings", () -> Util.getKeyFromDatabase("shouldShowPromotionsMenuOption") != null);
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts, as Android would, the activity that `from` started last, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    static void deliverResult(Activity caller, Intent started, Activity finished) {
        waitFor("result of " + finished.getClass().getSimpleName(), finished::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        waitFor("idle", () -> true);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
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
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) {
            assertTrue("nothing to tap around " + text, view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every text shown by the activity and the dialogs open over it. */
    static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    static boolean shows(Activity activity, String text) {
        return shownTexts(activity).contains(text);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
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
