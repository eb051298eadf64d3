package com.brisalin.cinemarkecuador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What every job test shares: the server, fresh app settings, waiting on the main looper, starting and following
 * screens as Android would, and reading the screen.
 */
public abstract class AppTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /** The app-settings preferences sit in a static field that would carry one test's city into the next. */
    @Before
    public void forgetAppSettings() throws ReflectiveOperationException {
        Field field = SharedPreferencesHelperAppSettings.class.getDeclaredField("appSharedPreferences");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the paused main looper, its clock going on as on a device (so frames are laid out and delayed work runs),
     * until the condition holds; network and Rx io run on real threads.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits until the app, from its start, has registered the push token Play services issued with the push admin;
     * returns the installation id the push admin gave the device.
     */
    public static String registeredInstallation() {
        waitFor("the device's registration", () -> SharedPreferencesHelperAppSettings.loadBoolean(SharedPreferencesHelperAppSettings.SENT_TOKEN_TO_SERVER));
        return SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_INSTALLATION_ID);
    }

    /**
     * Runs, as the system would, the settings job that the application start scheduled (Robolectric
     * fires no alarms), then waits for the configuration rows it stores.
     */
    public static void runSettingsJob() {
        for (JobRequest request : JobManager.instance().getAllJobRequests()) {
            new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("test"), request.getJobId()).executeJobRequest(request, null);
        }
        waitFor("settings", () -> Util.getKeyFromDatabase("shouldShowSaleConcessions") != null);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts, as Android would, the activity that `from` started last, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    public static void deliverResult(Activity caller, Activity finished) {
        waitFor("result of " + finished.getClass().getSimpleName(), finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The fragment (or dialog) of the given class in the activity or one of its fragments, or null. */
    public static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager(), type);
                if (child != null) return child;
            }
        }
        return null;
    }

    /** Whether a loading (progress) dialog still shows over some screen. */
    public static boolean loadingShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** The first shown view whose text is the given one. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every text shown by the activity and the dialogs open over it (also those of its fragments). */
    public static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        if (activity instanceof FragmentActivity) collectDialogs(((FragmentActivity) activity).getSupportFragmentManager(), texts);
        return texts;
    }

    private static void collectDialogs(FragmentManager manager, List<String> texts) {
        for (Fragment f : manager.getFragments()) {
            Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
            if (f.isAdded()) collectDialogs(f.getChildFragmentManager(), texts);
        }
    }

    public static boolean shows(Activity activity, String text) {
        return shownTexts(activity).contains(text);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
