/*
 * Tests SubscribeGroup against the test push server from NotificationsTestBase. Each test
 * registers an installation, sends a subscribe or unsubscribe request, waits until the callback
 * fills the one-slot answer array, and then reads back the groups the server stores for that
 * installation. The callback and the wait helper share that array, so each request is followed by
 * its own wait before the next request starts.
 */
package com.brisalin.cinemarkecuador.notifications;

import static org.junit.Assert.assertEquals;

import com.brisalin.cinemarkecuador.net.CinemarkServicesVista;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.SubscribeGroup;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.GenreSubscriptions;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.TheaterSubscriptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/** The device joins and leaves push groups at the push admin with its token and installation id. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeGroupTest extends NotificationsTestBase {

    /**
     * One-element array, so the method reference answered can write a result that the test thread
     * then polls; it holds "<success> <message>" from the latest callback, or null while waiting.
     */
    private final String[] answer = new String[1];

    @Test
    public void subscribeAndUnsubscribeAreRecordedForTheInstallation() {
        String installation = registeredInstallation();
        SubscribeGroup subscribeGroup = new SubscribeGroup(CinemarkServicesVista.getInstance().getCinemarkApi());
        // Both subscriptions go in one call, and the list comparison below expects the server to
        // keep them in the order given.
        subscribeGroup.subscribeToGroups(Arrays.asList(new TheaterSubscriptions("Cine Centro Norte"),
                new GenreSubscriptions("Drama")), this::answered);
        waitForAnswer();
        assertEquals("true Successful", answer[0]);
        assertEquals(Arrays.asList("Cine Centro Norte", "Drama"), groups(installation));

        // Unsubscribing takes the plain group name, not a subscription object; only "Drama" should
        // remain afterwards.
        subscribeGroup.toUnsubscribe(Collections.singletonList("Cine Centro Norte"), this::answered);
        waitForAnswer();
        assertEquals("true Successful", answer[0]);
        assertEquals(Collections.singletonList("Drama"), groups(installation));
    }

    /** Before the device's registration the push admin knows no installation to subscribe. */
    @Test
    public void refusedSubscriptionReportsTheMessageAndIsNotSentAgain() {
        SubscribeGroup subscribeGroup = new SubscribeGroup(CinemarkServicesVista.getInstance().getCinemarkApi());
        // No installation has been registered yet, so the server answers 404, which reaches the
        // callback as success false with the HTTP status text.
        subscribeGroup.subscribeToAGroup(new TheaterSubscriptions("Cine Plaza Río"), this::answered);
        waitForAnswer();
        assertEquals("false HTTP 404 Not Found", answer[0]);

        String installation = registeredInstallation();
        // Once an installation is registered, a new subscription succeeds; a group list holding
        // only "Comedia" shows that the refused theater was not sent again.
        subscribeGroup.subscribeToAGroup(new GenreSubscriptions("Comedia"), this::answered);
        waitForAnswer();
        assertEquals(Collections.singletonList("Comedia"), groups(installation));
    }

    /** The groups the push admin holds for the installation (after its token). */
    private List<String> groups(String installation) {
        // The server's device entry holds the push token at index 0 and the group names after it;
        // for example, [token, "Cine Centro Norte", "Drama"] yields ["Cine Centro Norte",
        // "Drama"].
        List<String> device = serverRule.server.device(installation);
        return device.subList(1, device.size());
    }

    /**
     * Returns Unit.INSTANCE so the method fits the Kotlin function type that SubscribeGroup takes
     * as its callback.
     */
    private Unit answered(boolean success, String message) {
        answer[0] = success + " " + message;
        return Unit.INSTANCE;
    }

    private void waitForAnswer() {
        answer[0] = null;
        // The slot is emptied first, so the wait ends only when the callback writes a new answer.
        waitFor("the push admin's answer", () -> answer[0] != null);
    }
}
