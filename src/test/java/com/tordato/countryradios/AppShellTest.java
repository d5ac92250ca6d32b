package com.tordato.countryradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.garlano.ituner.data.APISyncService;
import com.garlano.ituner.preference.Preferences;
import com.garlano.mytuner.dataprovider.StubServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.countryradios.screens.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import radios.de.honduras.gratis.R;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppShellTest {

    private CountryRadiosApplication app;

    @Before
    public void setUp() throws Exception {
        StubServer.start(); // before the app is created: its start-up requests go to the stub server
        app = (CountryRadiosApplication) RuntimeEnvironment.getApplication();
        AppStart.hostMediaServices(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void theLauncherOpensTheSplashWhichPreparesTheAppAndOpensTheMainScreen() throws Exception {
        remoteValues("MAX_TIME_SPLASH=1\nSPLASH_1_HOUR=true\n");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent main = nextStarted(10_000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // registered with the server, remote config fetched and handed to the UI config, first-run country from geolocation
        assertNotNull(Preferences.INSTANCE.getDeviceToken());
        assertTrue(app.getUiRemoteConfig().shouldRestartSplash());
        assertEquals("HN", Preferences.INSTANCE.getDefaultCountryCode(false));
    }

    @Test
    public void theMainScreenHasTheLegacyTabsItsNavGraphAndStartsTheSync() throws Exception {
        MainActivity main = openMain();
        BottomNavigationView bar = main.findViewById(R.id.cr_bottombar);
        assertEquals(List.of(R.id.tab_home, R.id.tab_stations, R.id.tab_podcasts, R.id.tab_preferences), ids(bar.getMenu()));
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        assertEquals(R.id.tab_home, nav.getGraph().getStartDestinationId());
        assertEquals(R.id.tab_home, nav.getCurrentDestination().getId());
        assertTrue(main.findViewById(R.id.banner_container).getMinimumHeight() > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> services = new ArrayList<>();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(APISyncService.class.getName()));

        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theRegionalsMenuTakesTheRemoteOrderOrFallsBackToItsOwn() throws Exception {
        remoteValues("BETA_REGIONALS_ENABLED=true\nBETA_REGIONALS_MENU_ORDER=1,3,2,5\n");
        BottomNavigationView bar = openMain().findViewById(R.id.cr_bottombar);
        assertEquals(List.of(R.id.tab_nationals, R.id.tab_favorites, R.id.tab_regions, R.id.tab_preferences), ids(bar.getMenu()));

        remoteValues("BETA_REGIONALS_ENABLED=true\nBETA_REGIONALS_MENU_ORDER=1,2,5\n"); // no favorites: the whole menu
        bar = openMain().findViewById(R.id.cr_bottombar);
        assertEquals(List.of(R.id.tab_nationals, R.id.tab_regions, R.id.tab_favorites, R.id.tab_podcasts, R.id.tab_preferences),
                ids(bar.getMenu()));
    }

    @Test
    public void aScreenOpenedWithoutTheSplashGoesBackThroughIt() throws Exception {
        Activity restored = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
        assertTrue(restored.isFinishing());
    }

    /** Opens the app from its launcher and follows the splash to the main screen. */
    private MainActivity openMain() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        return Robolectric.buildActivity(MainActivity.class, nextStarted(10_000)).setup().get();
    }

    private Intent nextStarted(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }

    private static List<Integer> ids(Menu menu) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) ids.add(menu.getItem(i).getItemId());
        return ids;
    }

    private static void remoteValues(String properties) throws Exception {
        File file = File.createTempFile("remote", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), properties);
        System.setProperty("remoteconfig.file", file.getPath());
    }
}
