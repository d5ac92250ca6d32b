package com.garlano.mytunerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobParameters;
import android.content.ClipData;
import android.location.Location;
import android.location.LocationManager;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.telephony.TelephonyManager;

import com.garlano.mytunerlib.common.FileEntity;
import com.garlano.mytunerlib.domain.entity.SearchModule;
import com.garlano.mytunerlib.lazyvalues.DaoProvider;
import com.garlano.mytunerlib.services.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's job collects the device's location and cells into its database, with the location permission only. */
@RunWith(RobolectricTestRunner.class)
public class RecordCollectorsTest {

    @Test
    public void theJobStoresALocationAndACellRecordOnlyWithThePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(14.0818);
        here.setLongitude(-87.2068);
        here.setAccuracy(12f);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(List.of(CellInfoLteBuilder.newBuilder()
                .setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("708").setMnc("001").setCi(51234).setTac(7).build())
                .build()));
        RadioService job = Robolectric.buildService(RadioService.class).create().get();

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        run(job, 1);
        TunesDatabase database = DatabaseProvider.createDatabase(app, false);
        assertEquals(0, off(() -> database.getNavigationDao().getAllByType(10)).size());
        assertEquals(0, off(() -> new DaoProvider(database).getRadioDao().dao.getAllByType(10)).size());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        run(job, 2);
        List<FileEntity> locations = off(() -> database.getNavigationDao().getAllByType(10));
        assertEquals(1, locations.size());
        assertEquals(14.0818, locations.get(0).clicked, 1e-9);
        assertEquals(-87.2068, locations.get(0).device, 1e-9);
        assertEquals("gps", locations.get(0).dismiss);
        List<?> cells = off(() -> new DaoProvider(database).getRadioDao().dao.getAllByType(10));
        assertEquals(1, cells.size());
        SearchModule cell = (SearchModule) cells.get(0);
        assertEquals("lte", cell.sleep);
        assertTrue(cell.preferences, cell.preferences.startsWith("mcc=708;mnc=001;ci=51234;tac=7;"));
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

    private static void run(RadioService job, int run) throws InterruptedException {
        assertTrue(job.onStartJob(ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, 1), ClassParameter.from(PersistableBundle.class, new PersistableBundle()),
                ClassParameter.from(Bundle.class, new Bundle()), ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null))));
        long end = System.currentTimeMillis() + 10_000;
        while (ShadowLog.getLogsForTag("TopsMenuSdk").stream().noneMatch(item -> item.msg.equals("job run " + run))) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
