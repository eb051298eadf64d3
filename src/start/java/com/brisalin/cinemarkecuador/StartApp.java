package com.brisalin.cinemarkecuador;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisalin.cinemarkecuador.ui.activities.SplashScreenActivity;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start command: runs the replacement server, launches the app from its launcher under Robolectric against it,
 * follows the screens of a first run (choosing a favourite theater, going on as a guest) to home, and writes each
 * screen's texts and a PNG under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final int MAX_SCREENS = 5;

    /** What a person taps on each first-run screen: the first theater as favourite, go on, continue as guest. */
    private static final Map<String, String[]> TAPS = new HashMap<>();

    static {
        TAPS.put("ChooseFavTheaterActivity", new String[]{"item_theater", "btn_continue"});
        TAPS.put("NewLoginActivity", new String[]{"lab_continue_guest"});
    }

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        out.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int screen = 1; activity != null && screen <= MAX_SCREENS; screen++) {
            settle();
            write(activity, new File(out, screen + "-" + activity.getClass().getSimpleName()));
            for (String id : TAPS.getOrDefault(activity.getClass().getSimpleName(), new String[0])) {
                activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()))
                        .performClick();
                settle();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // The push token Play services issued at the start has reached the push admin by the app's own registration.
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end
                && !SharedPreferencesHelperAppSettings.loadBoolean(SharedPreferencesHelperAppSettings.SENT_TOKEN_TO_SERVER); ) {
            settle();
        }
        System.out.println("start: the push admin's devices " + serverRule.server.devices());
    }

    /** Lets the main looper run what the app's background calls post back, until nothing is left for a while. */
    private static void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15_000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1_500) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            }
            // The app's clock moves on too, so delayed work (Picasso hands its images over in timed batches) runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void write(Activity activity, File base) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(base.getPath() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(base.getPath() + ".txt", "UTF-8")) {
            texts.println(activity.getClass().getName());
            collectTexts(root, texts);
        }
        System.out.println("start: wrote " + base.getPath() + ".png/.txt");
    }

    private static void collectTexts(View view, PrintWriter texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
