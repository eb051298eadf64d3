/*
 * Checks the settings job that application start schedules. It fetches settings from the test
 * server, stores them as configuration rows and pictures that Util reads, and records a
 * last-update value. The second test shows that a successful reload replaces every stored row,
 * dropping one inserted by hand. A load against a stopped server leaves the rows as they were.
 * runSettingsJobAgain schedules the job through JobCoordinator and then runs each pending request
 * tagged "Start Job" directly.
 */
package com.brisalin.cinemarkecuador.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Configuration;
import com.brisalin.cinemarkecuador.job.JobCoordinator;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings job the application start schedules (ServerRule runs it as the platform would)
 * fills the configuration rows Util reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationsJobTest extends NotificationsTestBase {

    @Test
    public void startJobStoresTheSettingsAndTheirPictures() {
        // The job runs asynchronously after start, so the test waits for one known setting before
        // reading the others.
        waitFor("the settings", () -> "true".equals(Util.getKeyFromDatabase("shouldShowSaleMovies")));
        assertEquals("300", Util.getKeyFromDatabase("mts_discount_min_distance_theater"));
        assertEquals("376651,377811", Util.getKeyFromDatabase("AmexCardBines"));
        // Picture URLs come from the test server, so only the path suffix is checked.
        assertTrue(Util.getPictureUrlNottifica("important-movie-image").endsWith("/img/banner/important-movie.png"));
        // The job also saves a last-update value in app settings; only its presence is checked.
        assertNotNull(SharedPreferencesHelperAppSettings.loadString("com.android.android.lastUpdate"));
    }

    @Test
    public void aNewLoadReplacesEveryStoredSettingButAFailedOneKeepsThem() {
        // The first load must finish before the stale row is added, or it could be wiped by that
        // first load instead.
        waitFor("the settings", () -> Util.getKeyFromDatabase("shouldShowSaleMovies") != null);
        // This row is not in the server's response, so a full replace must remove it.
        storeSetting("dropped_setting");
        runSettingsJobAgain();
        waitFor("the dropped setting to go", () -> Util.getKeyFromDatabase("dropped_setting") == null);
        assertEquals("true", Util.getKeyFromDatabase("shouldShowSaleMovies"));

        storeSetting("kept_setting");
        // With the server stopped, the job's load fails.
        serverRule.server.stop();
        runSettingsJobAgain();
        // A failed load gives no signal to wait for, so the test waits a fixed half second, with
        // the deadline computed once outside the lambda.
        long until = System.currentTimeMillis() + 500;
        waitFor("half a second", () -> System.currentTimeMillis() > until);
        // The hand-inserted row and the earlier settings both survive the failed load.
        assertEquals("old", Util.getKeyFromDatabase("kept_setting"));
        assertEquals("true", Util.getKeyFromDatabase("shouldShowSaleMovies"));
    }

    private static void storeSetting(String name) {
        Configuration stale = new Configuration();
        stale.setName(name);
        stale.setValue("old");
        // The row is inserted straight through the DAO, skipping the job.
        CinemarkApplication.getInstance().getDaoSession().getConfigurationDao().insert(stale);
        // Checks that Util reads the new row at once, so later absence can only come from the job.
        assertEquals("old", Util.getKeyFromDatabase(name));
    }

    /** Schedules the job as the application start does, and runs it as the platform's job service would. */
    private static void runSettingsJobAgain() {
        // Scheduling happens as at application start; the platform's job service never runs in
        // these tests.
        new JobCoordinator().start();
        for (JobRequest pending : JobManager.instance().getAllJobRequestsForTag("Start Job")) {
            // The job library's Common executor is built for each request id, as its job service
            // would build it.
            JobProxy.Common common = new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("host"), pending.getJobId());
            JobRequest request = common.getPendingRequest(true, true);
            // A request that is no longer pending comes back null and is skipped.
            if (request != null) common.executeJobRequest(request, null);
        }
    }
}
