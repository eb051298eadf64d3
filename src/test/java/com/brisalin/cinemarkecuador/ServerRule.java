package com.brisalin.cinemarkecuador;

import com.brisalin.cinemarkecuador.net.ServerRedirectInterceptor;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Server;

/**
 * Starts the replacement server on a free loopback port and points the app at it. It also does the host's part
 * that Robolectric leaves out: Android creates the manifest's content providers (Picasso's) when the app starts, and
 * runs the jobs the application schedules there (the settings job), which Robolectric's job scheduler only records.
 */
public class ServerRule extends ExternalResource {

    public Server server;

    @Override
    protected void before() throws Throwable {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brisalin.cinemarkecuador.com.squareup.picasso");
        server = Server.start(0);
        System.setProperty(ServerRedirectInterceptor.PROPERTY_SERVER, "http://127.0.0.1:" + server.port());
        for (JobRequest pending : JobManager.instance().getAllJobRequests()) {
            // What android-job's PlatformAlarmService does when the system runs it.
            JobProxy.Common common = new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("host"), pending.getJobId());
            JobRequest request = common.getPendingRequest(true, true);
            if (request != null) common.executeJobRequest(request, null);
        }
    }

    @Override
    protected void after() {
        System.clearProperty(ServerRedirectInterceptor.PROPERTY_SERVER);
        server.stop();
    }
}
