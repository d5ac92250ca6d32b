package com.garlano.mytunerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.garlano.mytunerlib.common.FileEntity;
import com.garlano.mytunerlib.common.items.Country;
import com.garlano.mytunerlib.data.DateFormats;
import com.garlano.mytunerlib.data.dao.CountryDao;
import com.garlano.mytunerlib.domain.entity.SearchModule;
import com.garlano.mytunerlib.lazyvalues.DaoProvider;
import com.garlano.mytuner.dataprovider.StubServer;
import com.garlano.mytunerlib.services.RadioService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's job collects the device's location and cells into its database, with the location permission only, and
 * uploads them to the local server (stubs/radio-server), keeping them when the upload fails; its location tracking
 * (RefreshTask) sends the location event it records (DispatchTask).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordCollectorsTest {

    @Test
    public void theJobStoresALocationAndACellRecordOnlyWithThePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RadioService job = deviceWithLocationAndCell(app);

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        run(job);
        TunesDatabase database = DatabaseProvider.createDatabase(app, false);
        int locationsBefore = pendingLocations(database).size();
        int cellsBefore = pendingCells(database).size();
        run(job);
        assertEquals(locationsBefore, pendingLocations(database).size());
        assertEquals(cellsBefore, pendingCells(database).size());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        run(job);
        List<FileEntity> locations = pendingLocations(database);
        assertEquals(locationsBefore + 1, locations.size());
        assertEquals(14.0818, locations.get(0).clicked, 1e-9);
        assertEquals(-87.2068, locations.get(0).device, 1e-9);
        assertEquals("gps", locations.get(0).dismiss);
        List<?> cells = pendingCells(database);
        assertEquals(cellsBefore + 1, cells.size());
        SearchModule cell = (SearchModule) cells.get(0);
        assertEquals("lte", cell.sleep);
        assertTrue(cell.preferences, cell.preferences.startsWith("mcc=708;mnc=001;ci=51234;tac=7;"));
    }

    @Test
    public void theJobUploadsItsRecordsAndKeepsThemWhenTheUploadFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RadioService job = deviceWithLocationAndCell(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String server = StubServer.start();
        TunesDatabase database = DatabaseProvider.createDatabase(app, false);

        System.setProperty("mytuner.api_url", "http://127.0.0.1:1/");
        try {
            run(job);
        } finally {
            System.setProperty("mytuner.api_url", server);
        }
        assertTrue(pendingLocations(database).size() >= 1);
        assertTrue(pendingCells(database).size() >= 1);
        int kept = pendingLocations(database).size() + pendingCells(database).size();

        // A new fix (the same fix is stored once).
        Location later = new Location(LocationManager.GPS_PROVIDER);
        later.setLatitude(14.0818);
        later.setLongitude(-87.2068);
        later.setTime(System.currentTimeMillis() + 1000);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(later);
        shadowOf(Looper.getMainLooper()).idle();
        run(job);
        assertEquals(0, pendingLocations(database).size());
        assertEquals(0, pendingCells(database).size());
        JsonObject upload = null;
        for (JsonElement item : StubServer.recorded().getAsJsonArray("mytunerlib")) upload = item.getAsJsonObject();
        assertEquals("sync", upload.get("endpoint").getAsString());
        JsonObject body = upload.getAsJsonObject("body");
        assertEquals(body.toString(), kept + 2, body.getAsJsonArray("locations").size() + body.getAsJsonArray("cells").size());
        assertEquals(14.0818, body.getAsJsonArray("locations").get(0).getAsJsonObject().get("latitude").getAsDouble(), 1e-9);
        assertEquals("lte", body.getAsJsonArray("cells").get(0).getAsJsonObject().get("kind").getAsString());
    }

    @Test
    public void theJobUploadsTheCountriesOfTheDayBeforeGroupedAndDeletesThemOnlyOnceUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The other tests of this class start with no server set: it is set back as it was.
        String before = System.getProperty("mytuner.api_url");
        String server = StubServer.start();
        TunesDatabase database = DatabaseProvider.createDatabase(app, false);
        CountryDao countries = new DaoProvider(database).getCountryDao().request;
        String dayBefore = DateFormats.formatDay(System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        for (long id : new long[] {1001L, 1002L}) {
            off(() -> countries.insert(new Country(id, "radio", "Top 40", "cal-1", "", "sub", "art.png", "note", 3, "prefs", true, false, id, dayBefore, "5")));
        }

        RadioService job = Robolectric.buildService(RadioService.class).create().get();
        JsonObject upload = null;
        try {
            System.setProperty("mytuner.api_url", "http://127.0.0.1:1/");
            run(job);
            assertEquals(2, (int) off(() -> countries.findByType(100).size()));

            System.setProperty("mytuner.api_url", server);
            run(job);
            for (JsonElement item : StubServer.recorded().getAsJsonArray("mytunerlib")) upload = item.getAsJsonObject();
        } finally {
            if (before == null) System.clearProperty("mytuner.api_url");
        }
        assertEquals("SummaryBatch", upload.get("endpoint").getAsString());
        JsonObject group = upload.getAsJsonObject("body").getAsJsonArray("entries").get(0).getAsJsonObject();
        assertEquals(upload.toString(), 2, group.get("count").getAsInt());
        assertEquals(0, (int) off(() -> countries.findByType(100).size()));
    }

    @Test
    public void theJobsLocationTrackingSendsARecordedEventOnceWithinItsWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RadioService job = deviceWithLocationAndCell(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fix of its own (the clock stands still between tests, and a fix is stored once).
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(15.5042);
        there.setLongitude(-88.0251);
        there.setTime(System.currentTimeMillis() + 2000);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(there);
        shadowOf(Looper.getMainLooper()).idle();
        // The other tests of this class that don't start the server expect their uploads refused.
        boolean started = System.getProperty("mytuner.api_url") != null;
        StubServer.start();
        try {
            run(job);
            run(job);
            List<JsonObject> sent = new ArrayList<>();
            for (JsonElement item : StubServer.recorded().getAsJsonArray("mytunerlib")) {
                if (item.getAsJsonObject().get("endpoint").getAsString().equals("ReminderOpenedEvent")) sent.add(item.getAsJsonObject());
            }
            assertEquals(1, sent.size());
            JsonObject event = sent.get(0).getAsJsonObject("body").getAsJsonObject("location");
            assertEquals(15.5, event.get("latitude").getAsDouble(), 1e-9);
            assertEquals(-88.03, event.get("longitude").getAsDouble(), 1e-9);
        } finally {
            if (!started) System.clearProperty("mytuner.api_url");
        }
    }

    private static RadioService deviceWithLocationAndCell(Application app) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(14.0818);
        here.setLongitude(-87.2068);
        here.setAccuracy(12f);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(List.of(CellInfoLteBuilder.newBuilder()
                .setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("708").setMnc("001").setCi(51234).setTac(7).build())
                .build()));
        return Robolectric.buildService(RadioService.class).create().get();
    }

    /** The records not yet uploaded, newest first. */
    private static List<FileEntity> pendingLocations(TunesDatabase database) throws Exception {
        return off(() -> database.getNavigationDao().getAllByType(100));
    }

    private static List<?> pendingCells(TunesDatabase database) throws Exception {
        return off(() -> new DaoProvider(database).getRadioDao().dao.getAllByType(100));
    }

    /** Room refuses queries on the main thread. */
    private static <T> T off(Callable<T> query) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(query).get();
        } finally {
            executor.shutdown();
        }
    }

    /** One run of the job, waited for until it is counted. */
    private static void run(RadioService job) throws InterruptedException {
        long before = runs();
        assertTrue(job.onStartJob(TopsMenuSdkTest.params()));
        long end = System.currentTimeMillis() + 10_000;
        while (runs() == before) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static long runs() {
        return ShadowLog.getLogsForTag("TopsMenuSdk").stream().filter(item -> item.msg.startsWith("job run ")).count();
    }
}
