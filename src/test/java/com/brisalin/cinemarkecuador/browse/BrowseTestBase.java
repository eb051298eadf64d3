package com.brisalin.cinemarkecuador.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ServerRule;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Configuration;
import com.brisalin.cinemarkecuador.domain.ConfigurationDao;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * What the browsing tests share: the server, the home screen of a chosen city, waiting and reading the screen.
 * A tall phone screen, so that lists under a movie's header get room to show their rows.
 */
@Config(qualifiers = "w360dp-h1600dp")
abstract class BrowseTestBase {

    static final String GUAYAQUIL = "Guayaquil - Samborondón";

    @Rule
    public ServerRule serverRule = new ServerRule();

    /** The app-settings preferences sit in a static field that would carry one test's city into the next. */
    @Before
    public void forgetAppSettings() throws ReflectiveOperationException {
        Field field = SharedPreferencesHelperAppSettings.class.getDeclaredField("appSharedPreferences");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the paused main looper until the condition holds; network and Rx io run on real threads. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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

    /** The configuration rows that the settings job of the application start stores. */
    static void waitForSettings() {
        ConfigurationDao dao = CinemarkApplication.getInstance().getDaoSession().getConfigurationDao();
        long[] rows = {-1};
        waitFor("settings", () -> {
            long count = dao.count();
            boolean stable = count > 0 && count == rows[0];
            rows[0] = count;
            return stable;
        });
    }

    static void storeCity(String city, String favourites) {
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV, city);
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV, favourites);
    }

    /** Changes a setting as the server's configuration would. */
    static void setting(String key, String value) {
        ConfigurationDao dao = CinemarkApplication.getInstance().getDaoSession().getConfigurationDao();
        Configuration row = dao.queryBuilder().where(ConfigurationDao.Properties.Name.eq(key)).unique();
        row.setValue(value);
        dao.update(row);
    }

    /** The main screen as the launcher opens it once a city and favourite theaters are stored, with its films loaded. */
    static HomeActivity home(String city, String favourites) {
        storeCity(city, favourites);
        waitForSettings();
        HomeActivity home = launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        waitFor("films of " + city, () -> !home.getmFilmList().isEmpty());
        layOut(home);
        return home;
    }

    /** Starts the activity and lets a second pass, as a person would before tapping (screens drop taps within 1 s). */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layOut(activity);
        return activity;
    }

    /** Starts, as Android would, the activity that `from` started last, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        return next;
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the activity's views out at the screen's size, so lists bind their rows. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, screen.widthPixels, screen.heightPixels);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Checks the day button of the schedule for today plus the given days (today's sessions depend on the hour). */
    static void chooseDay(Activity activity, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        String tag = new SimpleDateFormat("EEE\nMMM dd", Locale.getDefault()).format(day.getTime()).replace(".", "");
        RadioGroup days = activity.findViewById(R.id.rb_group_dates);
        for (int i = 0; i < days.getChildCount(); i++) {
            if (tag.equals(days.getChildAt(i).getTag())) {
                ((RadioButton) days.getChildAt(i)).setChecked(true);
                layOut(activity);
                return;
            }
        }
        fail("no day button " + tag);
    }

    /** The fragment (or dialog) of the given class in the activity or one of its fragments, or null. */
    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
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

    /** The first shown view whose text is the given one. */
    static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
