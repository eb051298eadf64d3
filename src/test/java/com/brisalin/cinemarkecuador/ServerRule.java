package com.brisalin.cinemarkecuador;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.brisalin.cinemarkecuador.net.ServerRedirectInterceptor;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;

import stubs.gms.PlayServices;
import stubs.server.Server;

/**
 * Starts the replacement server on a free loopback port and points the app at it. It also does the host's part
 * that Robolectric leaves out: Google Play services (a stand-in) is installed; Android creates the manifest's content
 * providers when the app starts (Picasso's, and Firebase's, which starts FirebaseApp and with it the push token's
 * request to Play services); it creates the app's messaging service when Firebase binds to it, runs the services the
 * app starts and the jobs the application schedules there (the settings job), which Robolectric only records.
 */
public class ServerRule extends ExternalResource {

    public Server server;
    /** Google Play services of the host: the push token it issued, and push messages handed to the app. */
    public PlayServices playServices;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable startedServices = this::runStartedServices;
    private int startId;

    @Override
    protected void before() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        server = Server.start(0);
        System.setProperty(ServerRedirectInterceptor.PROPERTY_SERVER, "http://127.0.0.1:" + server.port());
        playServices = PlayServices.install(app);
        bindMessagingService(app);
        runStartedServices();
        freshFirebase();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> -p.initOrder));
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(app.getClassLoader().loadClass(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
        for (JobRequest pending : JobManager.instance().getAllJobRequests()) {
            // What android-job's PlatformAlarmService does when the system runs it.
            JobProxy.Common common = new JobProxy.Common(app, new JobCat("host"), pending.getJobId());
            JobRequest request = common.getPendingRequest(true, true);
            if (request != null) common.executeJobRequest(request, null);
        }
    }

    @Override
    protected void after() {
        main.removeCallbacks(startedServices);
        System.clearProperty(ServerRedirectInterceptor.PROPERTY_SERVER);
        server.stop();
    }

    /**
     * Firebase binds to the app's messaging service to hand it a new token or a push message; Android then creates
     * the service the manifest declares for that action.
     */
    private static void bindMessagingService(Application app) throws ReflectiveOperationException {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ServiceInfo declared = app.getPackageManager().resolveService(event, 0).serviceInfo;
        Service service = Robolectric.buildService(app.getClassLoader().loadClass(declared.name).asSubclass(Service.class),
                event).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(event,
                new ComponentName(declared.packageName, declared.name), service.onBind(event));
    }

    /** Starts each declared service the app started, as Android does; looked for again as the main looper's clock moves. */
    private void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo declared = app.getPackageManager().resolveService(started, 0);
            if (declared == null) continue;
            try {
                Robolectric.buildService(app.getClassLoader().loadClass(declared.serviceInfo.name).asSubclass(Service.class),
                        started).create().startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        main.postDelayed(startedServices, 100);
    }

    /**
     * A new install starts Firebase in a new process; here the libraries' statics still hold the last test's app:
     * its FirebaseApp, the instance ID's token store, its sync thread (which may still wait for the last test's
     * Play services) and its connection to the messaging service.
     */
    private static void freshFirebase() throws ReflectiveOperationException {
        FirebaseApp.clearInstancesForTest();
        clearStatic(FirebaseInstanceId.class, "zzb");
        clearStatic(FirebaseInstanceId.class, "zzc");
        clearStatic(Class.forName("com.google.firebase.iid.zza"), "zzb");
    }

    private static void clearStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        if (field.get(null) instanceof ExecutorService) ((ExecutorService) field.get(null)).shutdownNow();
        field.set(null, null);
    }
}
