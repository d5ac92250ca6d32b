package com.tordato.countryradios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calsavex.ads.LocalAdServer;
import com.calsavex.ads.PageLoadingWebView;
import com.garlano.ituner.MyApplication;
import com.garlano.ituner.media.InProcessMediaController;
import com.garlano.ituner.media.InProcessMediaSession;
import com.garlano.ituner.media.InProcessTransportControls;
import com.garlano.ituner.media.PacedAudioTrack;
import com.garlano.ituner.media.SilentMp3Decoder;
import com.garlano.ituner.media.service2.MediaService2;
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection;
import com.garlano.ituner.preference.Preferences;
import com.garlano.mytuner.dataprovider.StubServer;
import com.garlano.mytuner.dataprovider.api.API;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.countryradios.screens.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The README's start command: opens the app the way a launcher does (the Application from the manifest, then the
 * activity that answers MAIN/LAUNCHER, following every activity that one starts), taps the views named in
 * {@code start.tap} (comma-separated ids or texts), prints the texts of each screen it reaches and saves its PNG in
 * {@code start.out}, with what the media session plays. An item {@code id=text} types the text into that field and
 * submits it as the keyboard's action would; {@code @home} leaves the app with the Home key and comes back to it. Playback runs on the tests' stand-ins for the system's media-session
 * service, the paced audio track and the MP3 decoder.
 * Run: {@code mvn -B -o test -Dtest=AppStart -Dstart.tap=tab_stations}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi", shadows = {InProcessMediaSession.class, InProcessMediaController.class,
        InProcessTransportControls.class, PacedAudioTrack.class, PageLoadingWebView.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    private static final String[] STATES = {"none", "stopped", "paused", "playing", "fast forwarding", "rewinding",
            "buffering", "error", "connecting", "skipping to previous", "skipping to next", "skipping to queue item"};
    private static final boolean RUNNING = System.getProperty("mytuner.api_url") != null;

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private int screens;
    private MediaControllerCompat session;
    private final Map<JobInfo, Long> jobs = new IdentityHashMap<>(); // each scheduled job: when seen, or -1 once started

    @Test
    public void start() throws Exception {
        String server = StubServer.start(); // before the app is created: its start-up requests go to the stub server
        LocalAdServer.startIfMediated();
        com.mibefen.sdk.engine.MibeFenInitTest.startServerIfEnabled();
        System.out.println("stub server: " + server + (RUNNING ? " (already running)" : " (data: "
                + System.getProperty("radio.data", "stubs/radio-server/data.json") + ")"));
        File out = new File(System.getProperty("start.out", "target/app-start"));
        out.mkdirs();

        SilentMp3Decoder.register();
        hostMediaServices(RuntimeEnvironment.getApplication());
        installProviders(RuntimeEnvironment.getApplication());
        for (String permission : System.getProperty("start.grant", "").split(",")) { // permissions the user grants
            if (!permission.isBlank()) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.trim());
        }
        String[] at = System.getProperty("start.location", "").split(",");
        if (at.length == 2) { // where the device is: a GPS fix that its location manager knows
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(at[0].trim()));
            fix.setLongitude(Double.parseDouble(at[1].trim()));
            fix.setTime(System.currentTimeMillis());
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        }
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED) // as the system keeps it
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        MyMediaBrowserConnection connection = new MyMediaBrowserConnection(RuntimeEnvironment.getApplication(), MediaService2.class);
        connection.setConnectionListener(new MyMediaBrowserConnection.ConnectionListener() {
            @Override public void onConnected(MediaControllerCompat controller) { session = controller; }
            @Override public void onDisconnected() {}
        });
        connection.connect();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launcher);
        settle(Long.getLong("start.wait.ms", 15000L));
        pointStreamsAt(server);
        show(out, "start");

        String taps = System.getProperty("start.tap", "");
        for (String name : taps.split(",")) {
            if (name.isBlank()) continue;
            if (name.trim().equals("@home")) { // the Home key, then back to the app from the launcher
                System.out.println("home: the app goes to the background and comes back");
                started.get(started.size() - 1).pause().stop();
                settle(2000);
                started.get(started.size() - 1).restart().resume();
                settle(Long.getLong("start.wait.ms", 15000L) / 3);
                show(out, "home");
                continue;
            }
            String[] field = name.trim().split("=", 2);
            View view = find(screen(), field[0]); // a dialog that shows is tapped as show() prints it
            if (view == null) view = find(current().getWindow().getDecorView(), field[0]);
            if (view == null) throw new AssertionError("nothing to tap named " + name);
            if (field.length == 2) {
                System.out.println("type: " + name);
                TextView text = (TextView) view;
                text.setText(field[1]);
                text.onEditorAction(text.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            } else {
                System.out.println("tap: " + name);
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            }
            settle(Long.getLong("start.wait.ms", 15000L) / 3);
            show(out, name.trim());
        }
        long advance = Long.getLong("start.advance.ms", 0L);
        if (advance > 0) { // the clock moves on, so that the jobs whose wait it passes start (a periodic job's first run)
            System.out.println("advance: " + advance + " ms");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(advance));
            settle(Long.getLong("start.wait.ms", 15000L) / 3);
            Object uploads = StubServer.recorded().get("mytunerlib"); // the data SDK's uploads, as the server recorded them
            if (uploads != null) System.out.println("recorded mytunerlib: " + uploads);
        }
        LocalAdServer.report(current().getWindow().getDecorView());
        com.mibefen.sdk.engine.MibeFenInitTest.report();
    }

    /** The stub server, then the app from the manifest (created lazily, after it) with its media services. */
    static CountryRadiosApplication startApp() throws Exception {
        StubServer.start(); // before the app is created: its start-up requests go to the stub server
        CountryRadiosApplication app = (CountryRadiosApplication) RuntimeEnvironment.getApplication();
        hostMediaServices(app);
        return app;
    }

    /**
     * The app of a test that plays: registered with the stub server for Honduras, the bundled catalogue's streams (on
     * the server's default port) pointed at the test's server, earlier screens' receivers dropped from the
     * process-wide LocalBroadcastManager, and the media services hosted.
     */
    static void readyToPlay(Application app) throws Exception {
        String base = StubServer.start();
        API.INSTANCE.init(app);
        Preferences.INSTANCE.setDefaultCountryCode("HN");
        Preferences.INSTANCE.setDeviceToken(API.INSTANCE.registerDevice("radios", "1.0").get(10, TimeUnit.SECONDS).getDeviceToken());
        pointStreamsAt(base);
        LocalBroadcastManager events = LocalBroadcastManager.getInstance(app);
        for (String field : List.of("mReceivers", "mActions")) ReflectionHelpers.<Map<?, ?>>getField(events, field).clear();
        ReflectionHelpers.<List<?>>getField(events, "mPendingBroadcasts").clear();
        hostMediaServices(app);
    }

    /** The bundled catalogue's streams, which name the server on its default port, pointed at the running one. */
    static void pointStreamsAt(String base) {
        MyApplication.getInstance().getDaoSession().getDatabase()
                .execSQL("UPDATE stream SET URL = replace(URL, ?, ?)", new Object[] {"http://127.0.0.1:8080/", base});
    }

    /** Opens the launcher's splash and the main screen that it starts. */
    static MainActivity openMain(Application app) throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Intent[] next = new Intent[1];
        idle(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** Runs the main looper and the app's threads until the condition holds. */
    static void idle(BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            if (until.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        throw new AssertionError("waited in vain");
    }

    /** The media-browser services of the manifest answer the app's connections, as the system would bind them. */
    static void hostMediaServices(Application app) throws ClassNotFoundException {
        Intent browse = new Intent("android.media.browse.MediaBrowserService").setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(browse, 0)) {
            ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name.getClassName());
            Service service = Robolectric.buildService(type).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(browse.setComponent(name)));
        }
    }

    /** The content providers of the manifest, created as the system creates them when the process starts. */
    @SuppressWarnings("unchecked")
    static void installProviders(Application app) throws Exception {
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /** Starts the activity that the intent names, as the system would. */
    private void open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!started.isEmpty()) started.get(started.size() - 1).pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        for (ActivityController<? extends Activity> before : new ArrayList<>(started)) {
            if (before.get().isFinishing()) {
                before.stop().destroy();
                started.remove(before);
            } else {
                before.stop();
            }
        }
        started.add(controller);
        System.out.println("screen: " + type.getSimpleName());
    }

    /**
     * Runs the main looper, the app's threads and its timers, following the activities that get started. The clock
     * keeps to the real time in which the stub server streams, so that a live station plays without running dry.
     */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        for (long last = System.currentTimeMillis(), now; (now = System.currentTimeMillis()) < end; last = now) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            startDueJobs();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                continue;
            }
            if (started.size() > 1 && current().isFinishing()) { // a finished screen gives way to the one under it
                started.remove(started.size() - 1).pause().stop().destroy();
                started.get(started.size() - 1).restart().resume();
                System.out.println("screen: " + current().getClass().getSimpleName());
                continue;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts each job that the app scheduled once its wait (a periodic job's interval) has passed on the device's clock, as the system would. */
    private void startDueJobs() throws Exception {
        for (JobInfo job : RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).getAllPendingJobs()) {
            long seen = jobs.computeIfAbsent(job, j -> SystemClock.elapsedRealtime());
            long wait = job.isPeriodic() ? job.getIntervalMillis() : job.getMinLatencyMillis();
            if (seen < 0 || SystemClock.elapsedRealtime() - seen < wait) continue;
            jobs.put(job, -1L);
            System.out.println("job: " + job.getService().getClassName() + " (" + job.getId() + ")");
            JobParameters params = (JobParameters) java.util.Arrays.stream(JobParameters.class.getConstructors())
                    .filter(c -> c.getParameterCount() == 13).findFirst().get().newInstance(null, null,
                    job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
            ((JobService) Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(Service.class))
                    .create().get()).onStartJob(params);
        }
    }

    private Activity current() {
        return started.get(started.size() - 1).get();
    }

    /** What the screen shows: a dialog that shows, else the current activity. */
    private View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** Prints what the screen shows and saves its picture. */
    private void show(File out, String step) throws Exception {
        Activity activity = current();
        View root = screen();
        System.out.println("== " + activity.getClass().getSimpleName() + " after " + step);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) System.out.println("  " + text);
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(out, String.format("%02d-%s-%s.png", ++screens, activity.getClass().getSimpleName(),
                step.replaceAll("[^A-Za-z0-9_]", "_")));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  png: " + png.getPath());
        MediaMetadataCompat playing = session != null ? session.getMetadata() : null;
        PlaybackStateCompat state = session != null ? session.getPlaybackState() : null;
        System.out.println("  session: " + (playing != null ? playing.getDescription().getTitle() : "-") + ", "
                + (state != null ? STATES[state.getState()] : "none"));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** A view by its id's name, else the first shown view whose text is the name. */
    private static View find(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        View view = id != 0 ? root.findViewById(id) : null;
        return view != null ? view : byText(root, name);
    }

    private static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
