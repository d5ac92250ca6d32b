package com.garlano.ituner.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.repositories.hometabs.HomeTabPlayableInfo;
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository;
import com.garlano.ituner.repositories.hometabs.HomeTabsResult;
import com.garlano.ituner.repositories.search.SearchRepositoryImpl;
import com.garlano.ituner.usecases.location.GetLastLocationAny;
import com.garlano.mytuner.dataprovider.StubServer;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.objects.Radio;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {

    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = MyApplication.getInstance();
        API.INSTANCE.init(app);
        Preferences.INSTANCE.setDefaultCountryCode("HN");
    }

    @Test
    public void homeTabsComeFromTheServerThenFromTheirCache() throws Exception {
        String token = API.INSTANCE.registerDevice("radios_de_honduras", "1.0").get(10, TimeUnit.SECONDS).getDeviceToken();
        Preferences.INSTANCE.setDeviceToken(token);

        HomeTabsResult remote = new HomeTabsRepository(app).loadTabs(HomeTabsRepository.TopStationsType.Companion.getNATIONAL(), true);
        assertEquals(HomeTabsResult.Source.REMOTE, remote.getSource());
        assertEquals("COUNTRY_TOP", remote.getTabs().get(0).getType());
        assertEquals(new HomeTabPlayableInfo.RadioData(101), remote.getTabs().get(0).getItems().get(0));

        // The server refuses an unknown device: the tabs come from the cache the last answer left
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putString(app.getString(com.garlano.itunerlib.R.string.pref_key_other_device_token), "unknown").commit();
        HomeTabsResult cached = new HomeTabsRepository(app).loadTabs(HomeTabsRepository.TopStationsType.Companion.getNATIONAL(), true);
        assertEquals(HomeTabsResult.Source.FALLBACK_CACHED, cached.getSource());
        assertEquals(remote.getTabs(), cached.getTabs());

        // Search and top stations of the country
        assertEquals("Radio Capital Noticias", SearchRepositoryImpl.INSTANCE.searchSingle("capital", "").get(0).getTitle());
        assertEquals(101L, new CountryContentRepository(GetLastLocationAny.INSTANCE).getTopStations(1).get(0).getObjectId());
    }

    @Test
    public void favoritesAndRecentsAreKeptPerStation() {
        UserContentRepository repository = new UserContentRepository();
        Radio radio = Radio.get(app.getDaoSession(), 102);
        assertFalse(repository.isFavorite(radio));
        assertTrue(repository.toggleFavorite(radio));
        assertEquals(102L, repository.getFavorites().get(0).getSelectable().getObjectId());
        repository.createRecent(radio);
        assertEquals(102L, repository.getRecents().get(0).getSelectable().getObjectId());
        assertFalse(repository.toggleFavorite(radio));
        assertTrue(repository.getFavorites().isEmpty());
    }
}
