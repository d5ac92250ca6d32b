package com.tordato.countryradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadata;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.garlano.ituner.ad.natives.AdvancedNativeAd;
import com.garlano.ituner.repositories.UserContentRepository;
import com.garlano.ituner.usagetracker.AppUsageTrackerModule;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;
import com.tordato.countryradios.base.adapters.utils.AdsAdapterUtilsKt;
import com.tordato.countryradios.base.adapters.utils.ItemNativeAdUnion;
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter;

import kotlin.jvm.functions.Function0;
import com.garlano.ituner.media.InProcessMediaController;
import com.garlano.ituner.media.InProcessMediaSession;
import com.garlano.ituner.media.InProcessTransportControls;
import com.garlano.mytuner.dataprovider.StubServer;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.countryradios.screens.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import radios.de.honduras.gratis.R;

/** The list screens behind the bottom tabs, driven from the main screen as a user would. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {InProcessMediaSession.class, InProcessMediaController.class, InProcessTransportControls.class})
public class ListScreensTest {

    private CountryRadiosApplication app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = AppStart.startApp();
    }

    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.file");
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void theStationsTabListsTheRegionsStationsAndPlaysOne() throws Exception {
        openMain();
        tap(R.id.tab_stations);
        RecyclerView list = waitForList(R.id.rv_radios_list);
        assertEquals("Top Honduras", ((TextView) main.findViewById(R.id.tv_text)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Estereo Sampedrano", playing());
    }

    @Test
    public void thePodcastsTabOpensAPodcastsEpisodesAndPlaysOne() throws Exception {
        openMain();
        tap(R.id.tab_podcasts);
        RecyclerView podcasts = waitForList(R.id.rv_podcasts);
        assertEquals(List.of("Historias de Honduras", "Futbol Catracho"), texts(podcasts, R.id.tv_title));
        podcasts.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView episodes = waitForList(R.id.rvEpisodes);
        assertEquals(R.id.podcastDetailFragment, Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Historias de Honduras", toolbar.getTitle().toString());
        toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        assertEquals(1, new UserContentRepository().getFavorites().size());
        String first = texts(episodes, R.id.tv_title).get(0);
        episodes.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(first, playing());
    }

    @Test
    public void theRegionsTabListsRegionsWithCountsAndOpensOnesStationsAsListOrGrid() throws Exception {
        remoteValues("BETA_REGIONALS_ENABLED=true\n");
        openMain();
        tap(R.id.tab_regions);
        RecyclerView regions = waitForList(R.id.regions_list);
        assertEquals(List.of("Top Honduras", "Fe y Esperanza"), texts(regions, R.id.region_title));
        assertEquals(List.of("3 stations", "1 stations"), texts(regions, R.id.region_stations_count));
        regions.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView stations = waitForList(R.id.rv_radios_list);
        assertEquals(R.id.regionDetailFragment, Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertEquals(List.of("Estereo Sampedrano", "Radio Capital Noticias", "Tropical Ceibena"), texts(stations, R.id.tv_title));

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Top Honduras", toolbar.getTitle().toString());
        boolean wasGrid = ((HomeTabItemAdapter<?>) stations.getAdapter()).isGridModeEnabled();
        toolbar.getMenu().performIdentifierAction(wasGrid ? R.id.action_listing_type_list : R.id.action_listing_type_grid, 0);
        settle(300);
        assertEquals(!wasGrid, ((HomeTabItemAdapter<?>) stations.getAdapter()).isGridModeEnabled());
        assertEquals(!wasGrid, PreferencesHelpers.getBooleanSetting(app, R.string.pref_key_best_list_is_grid, true));

        row(stations, "Radio Capital Noticias").performClick();
        assertEquals("Radio Capital Noticias", playing());
    }

    @Test
    public void theHomeTabsComeFromTheServerPlayFromTheirListsShowTheUsersOwnAndTheLastTabIsRemembered() throws Exception {
        openMain();
        TabLayout tabs = main.findViewById(R.id.cr_home_tabs);
        ViewPager2 pager = main.findViewById(R.id.cr_home_view_pager);
        List<String> names = tabNames(tabs);
        assertEquals(List.of("Top Honduras", "Top Honduras", "Fe y Esperanza", "Recents", "Favorites", "Near me"), names);
        assertEquals(0, pager.getCurrentItem()); // nothing remembered yet: the first tab that isn't the user's own
        RecyclerView top = waitForPageList(pager);
        // the bundled catalogue names the server on its default port; the test's server listens on a free one
        app.getDaoSession().getDatabase().execSQL("UPDATE stream SET URL = replace(URL, ?, ?)", new Object[] {"http://127.0.0.1:8080/", StubServer.start()});
        row(top, "Radio Capital Noticias").performClick();
        assertEquals("Radio Capital Noticias", playing());

        // the station played, made a favorite in the mini player, is on the Favorites page and on the Recents page
        main.findViewById(R.id.cr_miniplayer_container).findViewById(R.id.ib_icon_fav).performClick();
        tabs.getTabAt(4).select();
        settle(500);
        assertEquals(List.of("Radio Capital Noticias"), texts(waitForPageList(pager), R.id.tv_title));
        tabs.getTabAt(3).select();
        settle(500);
        assertEquals(List.of("Radio Capital Noticias"), texts(waitForPageList(pager), R.id.tv_title));
        openMain();
        tabNames(main.findViewById(R.id.cr_home_tabs));
        assertEquals(3, ((ViewPager2) main.findViewById(R.id.cr_home_view_pager)).getCurrentItem());
    }

    @Test
    public void aRemoteTooltipPointsAtItsHomeTabOnceAndOpensItWhenTapped() throws Exception {
        ShadowView.setUseRealViewAnimations(true); // the tooltip's endless shake runs only when drawn, not in every idle
        AppUsageTrackerModule tracker = app.getAppUsageTrackerModule();
        tracker.sessionStarted(1);
        tracker.sessionStopped(System.currentTimeMillis() / 1000); // no new session while the test runs
        openMain();
        tabNames(main.findViewById(R.id.cr_home_tabs));
        settle(500);
        assertNull(shown("Faith all day")); // no remote value: no tooltip

        remoteValues("TOOLTIPS={\"enabled\":true,\"tooltips\":[{\"enabled\":true,\"message\":\"Faith all day\","
                + "\"sessionNumber\":" + tracker.getSessionsCount() + ",\"screenType\":\"home?tab_name=Fe\"}]}\n");
        openMain();
        tabNames(main.findViewById(R.id.cr_home_tabs));
        waitFor(() -> shown("Faith all day") != null);
        View balloon = shown("Faith all day");
        while (!balloon.hasOnClickListeners()) balloon = (View) balloon.getParent();
        balloon.performClick();
        settle(300);
        assertEquals(2, ((ViewPager2) main.findViewById(R.id.cr_home_view_pager)).getCurrentItem()); // "Fe y Esperanza"
        assertNull(shown("Faith all day"));

        openMain(); // shown once: not again
        tabNames(main.findViewById(R.id.cr_home_tabs));
        settle(500);
        assertNull(shown("Faith all day"));
    }

    /** The view showing this text in any window on the screen (a tooltip is a popup window of its own). */
    @SuppressWarnings("unchecked")
    private static View shown(String text) {
        List<View> roots;
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            roots = new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (View root : roots) {
            View found = withText(root, text);
            if (found != null && found.isShown()) return found;
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void nearMeAsksForTheLocationPermissionThenListsTheStationsNearTheDevice() throws Exception {
        openMain();
        TabLayout tabs = main.findViewById(R.id.cr_home_tabs);
        tabs.getTabAt(tabNames(tabs).indexOf("Near me")).select();
        settle(500);
        ViewPager2 pager = main.findViewById(R.id.cr_home_view_pager);
        waitForPageList(pager); // the stations near the device's IP location, with the hint to allow the location
        TextView allow = main.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("OK", allow.getText().toString());
        allow.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(List.of(request.requestedPermissions).contains(Manifest.permission.ACCESS_COARSE_LOCATION));

        shadowOf(app).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        settle(500);
        waitFor(() -> main.findViewById(com.google.android.material.R.id.snackbar_action) == null);
        RecyclerView near = waitForPageList(pager);
        View first = near.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) first.findViewById(R.id.tv_title)).getText().toString();
        first.performClick();
        assertEquals(title, playing());
    }

    private static List<String> tabNames(TabLayout tabs) throws Exception {
        waitFor(() -> tabs.getTabCount() > 0 && "Near me".equals(String.valueOf(tabs.getTabAt(tabs.getTabCount() - 1).getText())));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(tabs.getTabAt(i).getText().toString());
        return names;
    }

    private static View pageView(ViewPager2 pager) {
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    private static RecyclerView waitForPageList(ViewPager2 pager) throws Exception {
        waitFor(() -> {
            RecyclerView list = pageView(pager).findViewById(R.id.rv_list);
            return list != null && list.isShown() && list.getChildCount() > 0;
        });
        return pageView(pager).findViewById(R.id.rv_list);
    }

    @Test
    public void listsCarryNativeAdsFilledByTheAdNetworkAcrossTheirRows() throws Exception {
        openMain();
        Dialog consent = ShadowDialog.getLatestDialog(); // ads are served once the consent form is answered
        View form = consent != null && consent.isShowing() ? consent.getWindow().getDecorView() : main.getWindow().getDecorView();
        assertTrue(clickText(form, "Do not consent"));
        settle(1000);
        RecyclerView top = waitForPageList(main.findViewById(R.id.cr_home_view_pager));
        HomeTabItemAdapter<?> adapter = (HomeTabItemAdapter<?>) top.getAdapter();
        assertTrue(adapter.isGridModeEnabled());
        assertEquals(null, adapter.getContentItem(3)); // after the first row of three
        assertEquals(3, adapter.getSpanSize(main.getResources(), 3));
        assertEquals(1, adapter.getSpanSize(main.getResources(), 0));
        top.scrollToPosition(3);
        waitFor(() -> {
            RecyclerView.ViewHolder ad = top.findViewHolderForAdapterPosition(3);
            return ad != null && texts(ad.itemView).containsAll(List.of("Ad", "Open"));
        });
    }

    @Test
    public void adsGoEveryIntervalInListsAndAtRowStartsInGrids() {
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < 20; i++) items.add(i);
        Function0<AdvancedNativeAd> ad = () -> new AdvancedNativeAd(app);
        assertEquals(List.of(1, 11, 21), adPositions(AdsAdapterUtilsKt.injectAdsOnList(ad, items, 3, 9)));
        assertEquals(List.of(3, 13), adPositions(AdsAdapterUtilsKt.injectAdsOnGrid(ad, items, 3, 3, 9)));
        assertEquals(List.of(), AdsAdapterUtilsKt.injectAdsOnList(ad, List.of(), 3, 9));
    }

    private static List<Integer> adPositions(List<? extends ItemNativeAdUnion<?>> union) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < union.size(); i++) if (union.get(i) instanceof ItemNativeAdUnion.NativeAd) positions.add(i);
        return positions;
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private void openMain() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Intent next = null;
        long end = System.currentTimeMillis() + 10_000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) next = null;
        }
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(1000);
    }

    private void tap(int id) throws Exception {
        main.findViewById(id).performClick();
        settle(500);
    }

    private RecyclerView waitForList(int id) throws Exception {
        waitFor(() -> {
            RecyclerView list = main.findViewById(id);
            return list != null && list.isShown() && list.getChildCount() > 0;
        });
        return main.findViewById(id);
    }

    /** The title that the media session shows once the service plays what was tapped. */
    private String playing() throws Exception {
        waitFor(() -> InProcessMediaSession.Companion.getCurrent() != null && title() != null);
        return title();
    }

    private static String title() {
        List<MediaMetadata> history = InProcessMediaSession.Companion.getCurrent().getHistory();
        return history.isEmpty() ? null : history.get(history.size() - 1).getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The row that shows the item of this title, scrolled into view. */
    private static View row(RecyclerView list, String title) throws Exception {
        HomeTabItemAdapter<?> adapter = (HomeTabItemAdapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            UserSelectable item = (UserSelectable) adapter.getContentItem(i);
            if (item != null && title.equals(item.getTitle())) {
                list.scrollToPosition(i);
                settle(200);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            settle(100);
        }
    }

    private static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    static void remoteValues(String properties) throws Exception {
        File file = File.createTempFile("remote", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), properties);
        System.setProperty("remoteconfig.file", file.getPath());
    }
}
