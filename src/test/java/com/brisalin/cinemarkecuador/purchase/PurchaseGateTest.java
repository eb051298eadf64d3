package com.brisalin.cinemarkecuador.purchase;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.net.ServerRedirectInterceptor;
import com.brisalin.cinemarkecuador.ui.activities.NewFilmDetailActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Before a purchase a visitor logs in (or goes on as a guest, see BuyTicketsTest) and a member is logged in again silently. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseGateTest extends PurchaseTestBase {

    @Test
    public void visitorLogsInAtTheGateAndNextTimeIsLoggedInAgainSilently() {
        NewFilmDetailActivity detail = logInThroughTheGate();
        assertTrue(SharedPreferencesHelper.loadBoolean("com.android.android.isLogged"));
        NewPurchaseActivity first = follow(detail, NewPurchaseActivity.class);
        assertTrue(((FilmByCity) first.getIntent().getParcelableExtra(NewPurchaseActivity.PARAM_FILM)).isHasAccount());
        String firstSession = SharedPreferencesHelper.loadString("com.android.android.user_session");

        // Back on the schedules, the member taps a session again: no login screen, a new session logged in on the server.
        back(first, detail);
        click(sessionTimes(detail).get(0));
        NewPurchaseActivity purchase = purchase(detail);
        assertTrue(((FilmByCity) purchase.getIntent().getParcelableExtra(NewPurchaseActivity.PARAM_FILM)).isHasAccount());
        String session = SharedPreferencesHelper.loadString("com.android.android.user_session");
        assertNotEquals(firstSession, session);
        // The server knows the new session as the member's: it offers him the members-only tariff.
        waitFor("members' tariff", () -> viewWithText(purchase.getWindow().getDecorView(), "ACUMULA 8") != null);
    }

    @Test
    public void memberTappingASessionWhileTheServerIsUnreachableIsToldSo() {
        NewFilmDetailActivity detail = logInThroughTheGate();
        System.setProperty(ServerRedirectInterceptor.PROPERTY_SERVER, "http://127.0.0.1:1");
        back(follow(detail, NewPurchaseActivity.class), detail);
        click(sessionTimes(detail).get(0));
        waitForToast(detail.getString(R.string.msg_connection_error));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void memberWhosePasswordNoLongerMatchesIsSentToTheLoginScreen() {
        NewFilmDetailActivity detail = logInThroughTheGate();
        NewPurchaseActivity first = follow(detail, NewPurchaseActivity.class);
        // The password was changed elsewhere: the stored one no longer logs in.
        call("POST", "member/update", "{\"LoyaltyMember\":{\"MemberId\":\"1000001\",\"Password\":\"other-pass\"}}");
        back(first, detail);
        click(sessionTimes(detail).get(0));
        follow(detail, NewLoginActivity.class);
        assertTrue(!SharedPreferencesHelper.loadBoolean("com.android.android.isLogged"));
    }
}
