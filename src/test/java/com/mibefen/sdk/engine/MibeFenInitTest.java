package com.mibefen.sdk.engine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.ad.AdManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import p.haeg.ads.LocalStorage;
import timber.log.Timber;

/** The app's AdManager starts the ad-verification SDK against the local stand-in of its servers (stubs/mibefen-server). */
@RunWith(RobolectricTestRunner.class)
public class MibeFenInitTest {
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private final Timber.Tree tree = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            logs.add(message);
        }
    };

    @After
    public void tearDown() {
        Timber.uproot(tree);
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void inactiveKeyFailsAndActiveKeyStartsTheEngine() throws Exception {
        String server = startServer();
        System.setProperty("mibefen.server_url", server);
        File remote = File.createTempFile("remote", ".properties");
        remote.deleteOnExit();
        Files.writeString(remote.toPath(), "ENABLE_MIBEFEN=true\n");
        System.setProperty("remoteconfig.file", remote.getPath());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        Timber.plant(tree);
        LocalStorage.instance = null; // the engine's storage of an earlier test's application
        MyApplication app = MyApplication.getInstance();

        AdManager.INSTANCE.inject(app, "inactive-test-key");
        awaitLog("MibeFen SDK Initialization Failed");

        AdManager.INSTANCE.inject(app, app.getString(radios.de.honduras.gratis.R.string.mibefen_api_key));
        awaitLog("MibeFen SDK Initialized Successfully");
        String recorded = awaitRecorded(server, "/api/report");
        assertTrue(recorded, recorded.contains("/inactive-test-key/config.json"));
        assertTrue(recorded, recorded.contains("/local-test-key/config.json"));
        assertTrue(recorded, recorded.contains("/api/sdk_config/android"));
        assertTrue(recorded, recorded.contains("/sdk/v1/sdk.min.js"));
    }

    private void awaitLog(String message) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String log : logs) if (log.contains(message)) return;
            Thread.sleep(50);
        }
        throw new AssertionError("no log '" + message + "' in " + logs);
    }

    static String awaitRecorded(String server, String path) throws Exception {
        String recorded = "";
        for (int i = 0; i < 200 && !recorded.contains(path); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            try (InputStream in = new URL(server + "/recorded").openStream()) {
                recorded = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return recorded;
    }

    /** For the start command: the SDK's servers on a free port when the remote config file turns the SDK on. */
    public static void startServerIfEnabled() throws Exception {
        String file = System.getProperty("remoteconfig.file");
        if (System.getProperty("mibefen.server_url") != null || file == null
                || !Files.readString(new File(file).toPath()).contains("ENABLE_MIBEFEN=true")) return;
        System.setProperty("mibefen.server_url", startServer());
        startedForTheStart = true;
        System.out.println("ad-verification server: " + System.getProperty("mibefen.server_url"));
        Timber.plant(new Timber.Tree() { // the app's ad-verification start-up lines, on the command's output
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (message.contains("MibeFen")) System.out.println(message);
            }
        });
    }

    private static boolean startedForTheStart;

    /** For the start command: what the SDK's servers recorded, once the start-up report came. */
    public static void report() throws Exception {
        if (startedForTheStart) System.out.println("ad-verification server recorded:\n"
                + awaitRecorded(System.getProperty("mibefen.server_url"), "/api/report"));
    }

    static String startServer() throws Exception {
        Process process = new ProcessBuilder("python3", "stubs/mibefen-server/mibefen_server.py", "--port", "0")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
        return line.substring(line.indexOf("http://")).replaceAll("/$", "");
    }
}
