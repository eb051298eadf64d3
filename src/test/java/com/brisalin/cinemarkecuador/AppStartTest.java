/*
 * Checks that a first start from the splash screen, with the replacement server running, moves on
 * to choosing a favourite theater.
 */
package com.brisalin.cinemarkecuador;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brisalin.cinemarkecuador.ui.activities.ChooseFavTheaterActivity;
import com.brisalin.cinemarkecuador.ui.activities.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void firstStartOpensTheChoiceOfFavouriteTheaters() {
        // setup drives the splash activity through create, start and resume. The intent it started
        // is then read from its shadow without launching that activity.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooseFavTheaterActivity.class.getName(), next.getComponent().getClassName());
    }
}
