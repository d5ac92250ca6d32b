package com.ralnevan.insight.runtime.crashhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.ralnevan.insight.AppContextHolder;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.EventRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The crash library's start, as a host app uses it: records assembled, stored and packed by CrashBus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library alone, without the app's start
public class CrashBusTest {

    @Test
    public void recordsGetTheirHeaderAreStoredAndPackedIntoOneBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        CrashBus bus = CrashBus.getInstance();

        JSONObject crash = bus.handle(CrashType.JAVA, new EventRecord()).getJson();
        assertEquals(1, crash.getInt("app_count"));
        assertEquals("ss_app_log", crash.getString("magic_tag"));
        JSONObject header = crash.getJSONObject("header");
        assertTrue(header.has("timestamp"));
        assertEquals(app.getPackageName(), header.getString("package"));
        assertEquals(Build.MODEL, header.getString("device_model"));
        assertTrue(header.getLong("memory_max") > 0);
        assertTrue(header.getJSONObject("extra").has("storage_free"));
        assertEquals("java", header.getJSONObject("custom").getString("crash_type"));
        assertFalse(header.has("launch_did"));

        EventRecord launch = bus.handle(CrashType.LAUNCH, null);
        String launchDid = launch.getJson().getJSONObject("header").getString("launch_did");
        assertEquals(launchDid, bus.handle(CrashType.LAUNCH, null).getHeader().getJson().getString("launch_did"));

        List<Integer> stages = new ArrayList<>();
        EventRecord anr = bus.handleWithCallback(CrashType.ANR, new EventRecord(), (stage, record) -> stages.add(stage), true);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), stages);
        assertTrue(anr.getJson().getString("main_stack").contains("at "));
        File[] stored = new File(app.getFilesDir(), "insight_crash").listFiles((dir, name) -> name.startsWith("anr_"));
        assertEquals(1, stored.length);
        assertEquals(anr.getJson().toString(), new String(Files.readAllBytes(stored[0].toPath()), "UTF-8"));

        JSONArray allData = new JSONArray().put("session");
        JSONObject batch = bus.packEvents(Arrays.asList(bus.handle(CrashType.ENSURE, null), launch), allData).getJson();
        assertEquals(2, batch.getJSONArray("data").length());
        assertEquals("ensure", batch.getJSONArray("data").getJSONObject(0).getJSONObject("custom").getString("crash_type"));
        assertEquals(launchDid, batch.getJSONArray("data").getJSONObject(1).getJSONObject("header").getString("launch_did"));
        assertEquals(allData, batch.get("all_data"));
        JSONObject batchHeader = batch.getJSONObject("header");
        for (String key : new String[] {"timestamp", "package", "os_api", "thread_count", "extra"}) {
            assertTrue(key, batchHeader.has(key));
        }
        assertNull(bus.packEvents(Collections.emptyList(), allData));
    }
}
