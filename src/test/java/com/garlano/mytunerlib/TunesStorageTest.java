package com.garlano.mytunerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.garlano.mytunerlib.common.FileEntity;
import com.garlano.mytunerlib.common.items.Country;
import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.content.entity.remote.model.PodcastKey;
import com.garlano.mytunerlib.core.ChannelFactory;
import com.garlano.mytunerlib.core.ExpiringCache;
import com.garlano.mytunerlib.data.dao.CountryDao;
import com.garlano.mytunerlib.data.dao.FileDao;
import com.garlano.mytunerlib.dns.PodcastDao;
import com.garlano.mytunerlib.lazyvalues.DaoProvider;
import com.garlano.mytunerlib.pagecache.registry.LazyMap;
import com.garlano.mytunerlib.storage.PreferencesProvider;
import com.garlano.mytunerlib.sync.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The data SDK's stores: its encrypted preferences and its Room database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK alone, without the app's start
public class TunesStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void encryptedPreferencesRoundTripAndKeepNoPlainText() {
        PreferencesProvider.instances.clear();
        SharedPreferences prefs = PreferencesProvider.getPreferences(context, "navigation");
        prefs.edit().putString("station", "Radio 1").commit();
        prefs.edit().putLong("played", 42L).commit();

        assertEquals("Radio 1", prefs.getString("station", null));
        assertEquals(42L, prefs.getLong("played", 0L));
        assertNull(prefs.getString("missing", null));
        SharedPreferences raw = context.getSharedPreferences("navigation", Context.MODE_PRIVATE);
        assertFalse(raw.contains("station"));
        assertFalse(raw.getAll().containsValue("Radio 1"));
        // Chained puts on one editor are encrypted too.
        prefs.edit().putString("genre", "Country").putLong("volume", 7L).commit();
        assertEquals(7L, prefs.getLong("volume", 0L));
        assertFalse(raw.contains("volume"));

        prefs.edit().remove("station").commit();
        assertEquals("gone", prefs.getString("station", "gone"));
    }

    @Test
    public void databaseFromTheProviderWritesAndReadsRowsThroughItsDaos() throws Exception {
        TunesDatabase database = DatabaseProvider.createDatabase(context, false);
        assertSame(database, DatabaseProvider.createDatabase(context, false));
        assertNotNull(LazyMap.getProviders().databaseReady.getNow(null));
        assertNotNull(database.preferences.prefs);

        // Room refuses queries on the main thread, as on a phone: the SDK's jobs run them on workers.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            FileDao files = database.getNavigationDao();
            long fileId = on(worker, () -> files.insert(new FileEntity(0, 3, 100, 1.5, 2.5, "dismissed", null, 0.5f, null, null, null, true, "reminder")));
            FileEntity file = on(worker, () -> files.findFirstById(fileId));
            assertEquals(100, file.alarm);
            assertEquals("dismissed", file.dismiss);
            assertNull(file.edit);
            assertEquals(0.5f, file.enabled, 0f);
            assertEquals(1, on(worker, () -> files.findByType(10)).size());
            on(worker, () -> files.insertOrReplace(new FileEntity(fileId, 3, 100, 1.5, 2.5, "replaced", null, 0.5f, null, null, null, true, "reminder")));
            assertEquals("replaced", on(worker, () -> files.findFirstById(fileId)).dismiss);
            on(worker, () -> files.insert(new FileEntity(0, 4, 200, 1.5, 2.5, "second", null, 0.5f, null, null, null, true, "reminder")));
            assertEquals(2, on(worker, () -> files.getAllByTypeAndName(10, "reminder")).size());

            CountryDao countries = new CountryDao((TunesDatabase_Impl) database);
            long countryId = on(worker, () -> countries.insert(new Country(0, "radios", "Artist", "cal", "none", "07:00", "art", "team", 7, "prefs", true, false, 42, "program", "yes")));
            Country country = (Country) on(worker, () -> countries.findById(countryId));
            assertEquals("Artist", country.artistDisplayName);
            assertEquals(7, country.artistName);
            assertEquals(42, country.addEventReminder);

            // DaoProvider creates each DAO once per database, by its key; the home_screen table through its PodcastDao.
            DaoProvider daos = new DaoProvider(database);
            daos.getDaoFor(new PodcastKey());
            PodcastDao screens = ((TunesDatabase_Impl) database).podcastDao;
            assertNotNull(screens);
            long screenId = on(worker, () -> screens.insert(new HomeScreen(0, 1, "origin", 5, 300, "program", false, 9)));
            assertEquals(-1L, (long) on(worker, () -> screens.insert(new HomeScreen(0, 1, "origin", 5, 0, "again", false, 0))));
            assertEquals("program", on(worker, () -> screens.findFirstById(290)).addProgramReminder);
            assertEquals(1, (int) on(worker, () -> screens.updateAll(new java.util.ArrayList<>(java.util.List.of(screenId)))));
            assertTrue(on(worker, () -> screens.findFirstById(0)).hardwareModel);
            assertEquals(1, (int) on(worker, () -> screens.countById(301)));
            assertNull(on(worker, () -> screens.findFirstById(0)));

        } finally {
            worker.shutdown();
        }
    }

    @Test
    public void expiringCacheOfTheStorageManagerReloadsOnlyOnceItsTimeToLiveHasPassed() throws Exception {
        StorageManager storage = new StorageManager(context, false, null, null);
        AtomicInteger loads = new AtomicInteger();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            ExpiringCache cache = on(worker, () -> ChannelFactory.createChannel(7881L, 60_000L, false, false, storage, c -> loads.incrementAndGet()));
            Callable<Object> refresh = () -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> cache.refreshIfStale(c));
            on(worker, refresh);
            assertEquals(0, loads.get());

            long twoMinutesAgo = System.currentTimeMillis() - 120_000L;
            on(worker, () -> { storage.getStore().cacheStore().cache.put(new TrackSession(7881L, twoMinutesAgo, twoMinutesAgo, false, "old")); return Unit.INSTANCE; });
            on(worker, refresh);
            on(worker, refresh);
            assertEquals(1, loads.get());
            assertTrue(on(worker, () -> storage.getStore().cacheStore().cache.get(7881L)).duration > twoMinutesAgo);
        } finally {
            worker.shutdown();
        }
    }

    @Test
    public void storageManagerUpdateAllRemovesTheRecordsOfEachGroupFromBeforeTheTime() throws Exception {
        StorageManager storage = new StorageManager(context, false, null, null);
        FileDao files = DatabaseProvider.createDatabase(context, false).getNavigationDao();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            on(worker, () -> files.insert(new FileEntity(0, 3, 100, 1.5, 2.5, "old", null, null, null, null, null, false, "a")));
            on(worker, () -> files.insert(new FileEntity(0, 4, 5_000, 1.5, 2.5, "recent", null, null, null, null, null, false, "b")));
            on(worker, () -> { storage.updateAll(1_000L); return Unit.INSTANCE; });
            // the row whose time is nearest to 0 is now the recent one
            assertEquals("recent", on(worker, () -> files.findById(0)).dismiss);
        } finally {
            worker.shutdown();
        }
    }

    private static <T> T on(ExecutorService worker, Callable<T> call) throws Exception {
        return worker.submit(call).get();
    }
}
