package com.garlano.mytuner.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.api.APIResponse;
import com.garlano.mytuner.dataprovider.api.APIUtils;
import com.garlano.mytuner.dataprovider.db.DatabaseManager;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.AppVolumeChange;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.Setting;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.garlano.mytuner.dataprovider.helpers.openudid.OpenUDIDFuture;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APITest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final API api = API.INSTANCE;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        api.init(context);
    }

    private String register() throws Exception {
        String token = api.registerDevice("radios", "1.0").get(10, TimeUnit.SECONDS).getDeviceToken();
        assertEquals(32, token.length());
        return token;
    }

    @Test
    public void registersAndAsksForLocationTabsSearchAndPodcasts() throws Exception {
        String token = register();
        assertEquals(token, register());
        assertEquals(0, ((APIResponse.BaseResponse) api.registerPushToken("radios", token, "push-1", null).get()).getErrorCode());
        assertEquals(List.of("HN", "HN-FM"), List.of(api.getGeolocationCodes("radios").get().getCodes()));

        List<APIResponse.HomeTabItem> items = api.getHomeTabs("radios", "HN", "es_HN", token, "NATIONAL").get().getTabs().get(0).getTabItems();
        assertEquals(101L, items.get(0).getRadioId().longValue());
        assertEquals(5, items.size()); // 105 is hidden by a global operation

        DaoSession session = DatabaseManager.INSTANCE.initialize(context);
        API.SearchResults found = api.search2("capital", "radios", "HN", "es_HN", "");
        assertEquals(List.of(101L, 104L), found.getStations());
        assertEquals(5001, found.getPodcasts().get(0).getId());
        List<UserSelectable> single = api.searchSingle(session, "capital", "radios", "HN", "es_HN", "");
        assertEquals("Radio Capital Noticias", single.get(0).getTitle());
        api.searchFeedback("radios", "capital", 2, API.SearchFeedbackObjectType.RADIO, 104);

        assertEquals(2, api.getPodcasts("HN").size());
        assertEquals("Stories of the country.", api.getPodcastInfo(5001).getDescription());
        assertEquals(50012, api.getPodcastEpisodes(5001).get(0).getId());
        assertNull(api.getPodcastInfo(9));

        for (int i = 0; i < 50 && StubServer.recorded().getAsJsonArray("search_feedback").size() == 0; i++) Thread.sleep(100);
        assertEquals(104, StubServer.recorded().getAsJsonArray("search_feedback").get(0).getAsJsonObject().get("clicked_object_id").getAsLong());
    }

    @Test
    public void anUnknownDeviceGetsNoTabsAndKeepsItsStatistics() throws Exception {
        assertNotEquals(0, api.getHomeTabs("radios", "HN", "es_HN", "unknown", "NATIONAL").get().getErrorCode());
        DaoSession session = DatabaseManager.INSTANCE.initialize(context);
        AppVolumeChange.reportEvent(session, new Date(0), 0.1f, 0.5f);
        api.sendStatistics(session, "radios", "1.0", "unknown", "");
        assertEquals(1, AppVolumeChange.getAll(session).size());
        assertFalse(api.shouldReportFutureException(new ExecutionException(new java.net.ConnectException())));
        assertTrue(api.shouldReportFutureException(new IllegalStateException()));
    }

    @Test
    public void appliesTheCatalogueUpdateAndRecordsItsTimestamps() {
        DaoSession session = DatabaseManager.INSTANCE.initialize(context);
        assertNull(Radio.get(session, 106));
        api.updateRadios(session, Setting.getLongSetting(session, Setting.SETTING_SERVER_TIMESTAMP, 0L), "radios", "1.0", "es_HN");
        assertEquals("Noticias del Norte", Radio.get(session, 106).getName());
        assertEquals("San Pedro Sula - 90.5 FM", Radio.get(session, 106).getSubTitle(new com.garlano.mytuner.dataprovider.db.objects.UserLocation(15.5, -88.0)));
        assertTrue(Radio.get(session, 105).getHidden());
        assertEquals(1765000000L, (long) Setting.getLongSetting(session, Setting.SETTING_SERVER_TIMESTAMP, 0L));
        assertEquals("es_HN", Setting.getStringSetting(session, Setting.SETTING_CURRENT_LOCALE));
        assertNotNull(Setting.getStringSetting(session, Setting.SETTING_NETWORK_REQUESTS_LAST_RECEIVED));
    }

    @Test
    public void uploadsStatisticsAndDeletesTheSentEvents() throws Exception {
        String token = register();
        DaoSession session = DatabaseManager.INSTANCE.initialize(context);
        AppVolumeChange.reportEvent(session, new Date(0), 0.1f, 0.5f);
        int before = StubServer.recorded().getAsJsonArray("sync_stats").size();
        api.sendStatistics(session, "radios", "1.0", token, "");
        assertNull(APIUtils.INSTANCE.getAllVolumeChangeEvents(session));
        assertEquals(before + 1, StubServer.recorded().getAsJsonArray("sync_stats").size());
    }

    @Test
    public void theOpenUdidStaysTheSame() throws Exception {
        String id = new OpenUDIDFuture(context).get(1, TimeUnit.SECONDS);
        assertEquals(32, id.length());
        assertEquals(id, new OpenUDIDFuture(context).get(1, TimeUnit.SECONDS));
    }
}
