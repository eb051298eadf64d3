package com.brisalin.cinemarkecuador.notifications;

import com.brisalin.cinemarkecuador.AppTest;

/** What the notification tests share besides AppTest: the city. */
abstract class NotificationsTestBase extends AppTest {

    static final String CITY = "Guayaquil - Samborondón";
}
