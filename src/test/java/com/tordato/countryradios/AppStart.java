package com.tordato.countryradios;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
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
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The README's start command: opens the app the way a launcher does (the Application from the manifest, then the
 * activity that answers MAIN/LAUNCHER, following every activity that one starts), taps the views named in
 * {@code start.tap} (comma-separated ids or texts), prints the texts of each screen it reaches and saves its PNG in
 * {@code start.out}, with what the media session plays. An item {@code id=text} types the text into that field and
 * submits it as the keyboard's action would; {@code @home} leaves the app with the Home key and comes back to it. Playback runs on the tests' stand-ins for the system's media-session
 * service, the paced audio track and the MP3 decoder. As the system would, it starts the app's jobs and services, sets
 * off its alarms when {@code start.advance.ms} moves the clock on, and prints its notifications and the intents it
 * starts for other apps; {@code start.link} and {@code start.extras} open it with a link or a push's extras.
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
    private static final String BROWSE = "android.media.browse.MediaBrowserService"; // the media browsers' binding

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private int screens;
    private MediaControllerCompat session;
    private final Map<JobInfo, Long> jobs = new IdentityHashMap<>(); // each scheduled job: when seen, or -1 once started
    private Map<ComponentName, Service> hosted = Map.of(); // the media services, hosted for their browsers
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>(); // the others running
    private int startIds;
    private final Set<Notification> posted = Collections.newSetFromMap(new IdentityHashMap<>()); // the notifications read
    private final Set<String> notified = new HashSet<>(); // what they showed, printed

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
        hosted = hostMediaServices(RuntimeEnvironment.getApplication());
        installProviders(RuntimeEnvironment.getApplication());
        for (String permission : System.getProperty("start.grant", "").split(",")) { // permissions the user grants
            if (!permission.isBlank()) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.trim());
            if (permission.trim().equals(Manifest.permission.SCHEDULE_EXACT_ALARM)) { // allowed in the system's settings
                ShadowAlarmManager.setCanScheduleExactAlarms(true);
            }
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
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = System.getProperty("start.link") == null
                ? packages.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("start.link"))); // a link opens the app
        for (String extra : System.getProperty("start.extras", "").split(";")) { // as a tapped push delivers its data
            String[] pair = extra.split("=", 2);
            if (pair.length == 2) launcher.putExtra(pair[0].trim(), pair[1].trim());
        }
        pointStreamsAt(server); // before the start: a link or a push may play at once
        MyApplication.getInstance().getDaoSession().getDatabase().close(); // the splash opens the database as it would
        open(launcher);
        settle(Long.getLong("start.wait.ms", 15000L));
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
        if (advance > 0) { // the clock moves on: the jobs whose wait it passes start, the alarms whose time it passes go off
            System.out.println("advance: " + advance + " ms");
            AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
            long end = SystemClock.elapsedRealtime() + advance;
            long wall = System.currentTimeMillis() - SystemClock.elapsedRealtime(); // the device's wall clock: elapsed realtime + this
            Map<Object, Long> rung = new HashMap<>(); // each alarm's intent (or listener) and the time it went off for
            for (ShadowAlarmManager.ScheduledAlarm next; (next = nextAlarm(alarms, wall, rung)) != null && due(next, wall) <= end; ) {
                rung.put(target(next), next.triggerAtTime);
                long wait = due(next, wall) - SystemClock.elapsedRealtime();
                if (wait > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
                String alarm = next.operation != null ? describe(shadowOf(next.operation).getSavedIntent()) : String.valueOf(next.onAlarmListener);
                System.out.println("alarm: " + alarm);
                shadowOf(alarms).fireAlarm(next);
                settle(Long.getLong("start.wait.ms", 15000L) / 3);
                show(out, "alarm " + alarm);
            }
            if (end > SystemClock.elapsedRealtime()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(end - SystemClock.elapsedRealtime()));
            }
            settle(Long.getLong("start.wait.ms", 15000L) / 3);
            show(out, "advance");
            Object uploads = StubServer.recorded().get("mytunerlib"); // the data SDK's uploads, as the server recorded them
            if (uploads != null) System.out.println("recorded mytunerlib: " + uploads);
        }
        Object tokens = StubServer.recorded().get("push_tokens"); // the push token, as the server recorded it
        if (tokens != null) System.out.println("recorded push_tokens: " + tokens);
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

    /**
     * The media-browser services of the manifest answer the app's connections to them, as the system would bind them
     * (for the intent that a media browser binds with, and no other): the hosted services by name.
     */
    static Map<ComponentName, Service> hostMediaServices(Application app) throws ClassNotFoundException {
        Map<ComponentName, Service> hosted = new HashMap<>();
        Intent browse = new Intent(BROWSE).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(browse, 0)) {
            ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            Service service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class)).create().get();
            Intent bind = new Intent(BROWSE).setComponent(name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
            hosted.put(name, service);
        }
        return hosted;
    }

    /** The content providers of the manifest, created as the system creates them when the process starts. */
    @SuppressWarnings("unchecked")
    static void installProviders(Application app) throws Exception {
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /** Whether the intent names or answers an activity of the app, whose name it then carries. */
    private static boolean ours(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = intent.getComponent() == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (info != null) intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName());
    }

    /** An intent's action, data and text, and a chooser's inner intent. */
    private static String describe(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                + (text != null ? " text=" + text : "") + (inner != null ? ", chooser of: " + describe(inner) : "");
    }

    /** When the alarm goes off on the device's clock (elapsed realtime), a wall-clock alarm by the wall clock's offset. */
    private static long due(ShadowAlarmManager.ScheduledAlarm alarm, long wall) {
        boolean elapsed = alarm.type == AlarmManager.ELAPSED_REALTIME || alarm.type == AlarmManager.ELAPSED_REALTIME_WAKEUP;
        return elapsed ? alarm.triggerAtTime : alarm.triggerAtTime - wall;
    }

    /**
     * The alarm that goes off first, passing over one set again for the time it went off for: the app's own wall clock
     * stays behind the device's while it moves on, so that it may set an alarm again for a time already passed.
     */
    private static ShadowAlarmManager.ScheduledAlarm nextAlarm(AlarmManager alarms, long wall, Map<Object, Long> rung) {
        return shadowOf(alarms).getScheduledAlarms().stream()
                .filter(alarm -> !Long.valueOf(alarm.triggerAtTime).equals(rung.get(target(alarm))))
                .min(Comparator.comparingLong(alarm -> due(alarm, wall))).orElse(null);
    }

    /** What an alarm sends: its PendingIntent's intent and request code (a PendingIntent set again is a new one), or its listener. */
    private static Object target(ShadowAlarmManager.ScheduledAlarm alarm) {
        if (alarm.operation == null) return alarm.onAlarmListener;
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        return List.of(new Intent.FilterComparison(operation.getSavedIntent()), operation.getRequestCode());
    }

    /** Starts the activity that the intent names, as the system would. */
    private void open(Intent intent) throws ClassNotFoundException {
        ours(intent);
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
     * Runs the main looper, the app's threads and its timers, following the activities that get started; then starts
     * the services that the app started and runs as long again while they work. The clock keeps to the real time in
     * which the stub server streams, so that a live station plays without running dry.
     */
    private void settle(long millis) throws Exception {
        run(millis);
        if (startServices()) run(millis); // what the services that the app started do
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        for (long last = System.currentTimeMillis(), now; (now = System.currentTimeMillis()) < end; last = now) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            startDueJobs();
            showNotifications();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && ours(next)) {
                open(next);
                continue;
            }
            if (next != null) System.out.println("to another app: " + describe(next)); // as the system hands it on
            if (started.size() > 1 && current().isFinishing()) { // a finished screen gives way to the one under it
                started.remove(started.size() - 1).pause().stop().destroy();
                started.get(started.size() - 1).restart().resume();
                System.out.println("screen: " + current().getClass().getSimpleName());
                continue;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Creates each service that the app started (once, while it runs) and gives it its onStartCommand with the intent,
     * as the system does; a hosted media service gets it on its hosted instance. A service that stops is destroyed.
     * Intents of other apps' services and of the media services' bindings are passed over. Whether any started.
     */
    private boolean startServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean any = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || BROWSE.equals(intent.getAction())) continue;
            ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            System.out.println("service: " + name.getClassName() + (intent.getAction() != null ? " (" + intent.getAction() + ")" : ""));
            any = true;
            if (hosted.containsKey(name)) {
                hosted.get(name).onStartCommand(intent, 0, ++startIds);
                continue;
            }
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startIds);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> stopped = services.remove(intent.getComponent());
            if (stopped != null) stopped.destroy();
        }
        for (Iterator<ServiceController<? extends Service>> running = services.values().iterator(); running.hasNext(); ) {
            ServiceController<? extends Service> service = running.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                running.remove();
            }
        }
        return any;
    }

    /**
     * Prints each notification that the app posted (channel, title, text and the texts of its own layout), once each;
     * one with a full-screen intent has it opened, as the system does on a sleeping device.
     */
    private void showNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (!posted.add(notification)) continue;
            List<String> texts = new ArrayList<>();
            for (String key : List.of(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT)) {
                CharSequence text = notification.extras.getCharSequence(key);
                if (text != null && text.length() > 0) texts.add(text.toString());
            }
            RemoteViews layout = notification.bigContentView != null ? notification.bigContentView : notification.contentView;
            if (layout != null) collect(layout.apply(app, new FrameLayout(app)), texts);
            if (!notified.add(notification.getChannelId() + ": " + texts)) continue;
            System.out.println("notification: " + notification.getChannelId() + ": " + String.join(" | ", texts));
            if (notification.fullScreenIntent != null) notification.fullScreenIntent.send();
        }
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
