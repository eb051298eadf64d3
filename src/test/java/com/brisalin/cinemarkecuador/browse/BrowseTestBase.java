package com.brisalin.cinemarkecuador.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.AppTest;
import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Configuration;
import com.brisalin.cinemarkecuador.domain.ConfigurationDao;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.adapters.MoviesAdapter;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * What the browsing tests share besides AppTest: the home screen of a chosen city, starting screens, tapping.
 * A tall phone screen, so that lists under a movie's header get room to show their rows.
 */
@Config(qualifiers = "w360dp-h1600dp")
abstract class BrowseTestBase extends AppTest {

    static final String GUAYAQUIL = "Guayaquil - Samborondón";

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

    /**
     * The coming-soon list, once the server's premieres have filled it: its card shows before they arrive, and its
     * adapter starts with two blank films (no ID, taps on them do nothing), as many as the server's premieres.
     */
    static void waitForComingSoon(HomeActivity home) {
        RecyclerView comingSoon = home.findViewById(R.id.panel_coming_soon);
        waitFor("coming soon", () -> {
            try {
                Field films = MoviesAdapter.class.getDeclaredField("mFilmList");
                films.setAccessible(true);
                List<?> list = comingSoon.getAdapter() == null ? List.of() : (List<?>) films.get(comingSoon.getAdapter());
                return list.size() >= 2 && ((FilmByCity) list.get(1)).getID() != null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        layOut(home);
    }

    /** Starts the activity and lets a second pass, as a person would before tapping (screens drop taps within 1 s). */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layOut(activity);
        return activity;
    }

    /** Starts, as Android would, the activity that `from` started last, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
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
}
