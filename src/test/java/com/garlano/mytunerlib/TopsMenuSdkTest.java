package com.garlano.mytunerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.content.ClipData;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;

import com.garlano.mytunerlib.codec.StringCodec;
import com.garlano.mytunerlib.common.items.StoredItem;
import com.garlano.mytunerlib.lazyvalues.DaoProvider;
import com.garlano.mytunerlib.location.tracking.ConfigLookupFunction;
import com.garlano.mytunerlib.location.tracking.LocationProvider;
import com.garlano.mytunerlib.rating.ServerConfig;
import com.garlano.mytuner.dataprovider.StubServer;
import com.garlano.mytunerlib.services.RadioService;
import com.google.gson.JsonObject;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tordato.countryradios.CountryRadiosApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The data SDK started and stopped by the app's consent join (CountryRadiosApplication.topsMenuDataSource). */
@RunWith(RobolectricTestRunner.class)
public class TopsMenuSdkTest {
    @Before
    public void localServer() throws Exception {
        System.setProperty("mytuner.api_url", StubServer.start());
        // A device whose advertising-id service can't be bound (the action as the code gives it): the device's id is used.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("clicked_play_stop");
    }

    @After
    public void clearRemoteConfig() {
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void remoteConfigStartsTheSdkOnConsentAndStopsIt() throws Exception {
        CountryRadiosApplication app = (CountryRadiosApplication) RuntimeEnvironment.getApplication();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        final int[] started = {-1};

        remote("INIT_TOPS_MENU_SDK=true");
        app.getTopsMenuDataSource().changeConsent(false, true, false, false);
        waitFor(() -> radioJob(jobs) != null && logged("started: mode 2, list [1], job " + radioJob(jobs).getId()));
        JobInfo job = radioJob(jobs);
        assertTrue(job.isPeriodic());
        // The start set the codec's config up: its raw resource decrypts to a JSON object.
        assertTrue(StringCodec.mapProvider.invoke() instanceof JsonObject);

        // The facade's callback gets the mode that the engine started with.
        TopsMenuNewSongs.errorDescription(app, 1, List.of(2), mode -> started[0] = mode);
        waitFor(() -> started[0] == 1);

        remote("INIT_TOPS_MENU_SDK=false");
        app.getTopsMenuDataSource().changeConsent(false, true, false, false);
        waitFor(() -> logged("stopped: job " + job.getId() + " cancelled"));
        assertNull(radioJob(jobs));
    }

    @Test
    public void theStartKeepsItsListInThePageCacheUnderTheServersConfig() throws Exception {
        CountryRadiosApplication app = (CountryRadiosApplication) RuntimeEnvironment.getApplication();
        remote("INIT_TOPS_MENU_SDK=true");
        app.getTopsMenuDataSource().changeConsent(false, true, false, false);
        waitFor(() -> logged("page cache: mode 2 kept for [1], entry 1"));

        // The entry stands in the SDK's preference store; the config that the local server answered is stored.
        TunesDatabase database = DatabaseProvider.createDatabase(app, false);
        StoredItem entry = (StoredItem) database.navigation.findByType(0).get(0);
        assertEquals(1, entry.id);
        assertEquals(2, entry.getType());
        ServerConfig config = Executors.newSingleThreadExecutor()
                .submit(() -> new DaoProvider(database).configDao().findLatest(System.currentTimeMillis())).get();
        assertEquals(3, config.id);
        assertEquals(List.of(1, 2), config.altIds);
        assertTrue(StubServer.recorded().getAsJsonArray("mytunerlib").toString().contains("\"endpoint\":\"EndTimeEvent\""));
    }

    @Test
    public void theScheduledJobRunsTheEngineOncePerStart() throws Exception {
        RadioService job = Robolectric.buildService(RadioService.class).create().get();
        assertTrue(job.onStartJob(params()));
        waitFor(() -> jobRuns() == 1);
        job.onStartJob(params());
        waitFor(() -> jobRuns() == 2);
    }

    @Test
    public void theLocationTrackingsAutoStartBroadcastRunsTheJob() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new ConfigLookupFunction(new LocationProvider(app)).invoke().send();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> jobRuns() == 1);
    }

    static JobParameters params() {
        return ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, 1), ClassParameter.from(PersistableBundle.class, new PersistableBundle()),
                ClassParameter.from(Bundle.class, new Bundle()), ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
    }

    private static void remote(String values) throws Exception {
        File file = File.createTempFile("remoteconfig", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), values + "\n");
        System.setProperty("remoteconfig.file", file.getPath());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    private static JobInfo radioJob(JobScheduler jobs) {
        for (JobInfo job : jobs.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(RadioService.class.getName())) return job;
        }
        return null;
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("TopsMenuSdk").stream().anyMatch(item -> item.msg.equals(text));
    }

    /** The job's runs in this test (the run count itself lives in the SDK's database, which the tests share). */
    private static long jobRuns() {
        return ShadowLog.getLogsForTag("TopsMenuSdk").stream().filter(item -> item.msg.startsWith("job run ")).count();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
