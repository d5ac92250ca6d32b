package com.garlano.mytuner.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garlano.mytuner.dataprovider.api.APIResponse;
import com.garlano.mytuner.dataprovider.api.APIUtils;
import com.garlano.mytuner.dataprovider.db.DatabaseManager;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.AppPlaybackEvent;
import com.garlano.mytuner.dataprovider.db.objects.AppPodcastEvent;
import com.garlano.mytuner.dataprovider.db.objects.AppSongEvent;
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent;
import com.garlano.mytuner.dataprovider.db.objects.AppVolumeChange;
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode;
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper;
import com.garlano.mytuner.dataprovider.db.objects.URLWrapper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsStoreTest {

    /** Stores one event of each kind and reads them back as the statistics upload sends them. */
    @Test
    public void eventsAreStoredAndReadBack() {
        DaoSession session = DatabaseManager.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        StreamWrapper stream = new StreamWrapper(1021, new URLWrapper("http://127.0.0.1:8080/streams/102"));
        stream.setStartDateToNow();
        AppPlaybackEvent.Companion.reportStreamSuccess(stream, session, "search");
        AppSongEvent.reportEvent(session, 102, 9001, "Los Catrachos - Brisa de Tela", false, true, new Date(0));
        APIResponse.APIPodcastEpisode apiEpisode = new APIResponse.APIPodcastEpisode();
        apiEpisode.setId(50011);
        PodcastEpisode episode = new PodcastEpisode(apiEpisode, 5001, "");
        episode.setStartDateToNow();
        episode.setPlayDateToNow();
        AppPodcastEvent.Companion.reportPodcastSuccess(episode, session, 42000);
        AppUsageEvent.Companion.createSessionStartupEvent(session, "s1", new Date(0));
        AppVolumeChange.reportEvent(session, new Date(0), 0.2f, 0.8f);

        HashMap<String, Object> play = APIUtils.INSTANCE.getAllPlaybackEvents(session).get(0);
        assertEquals(102L, play.get("radio_id"));
        assertEquals(1021L, play.get("stream_id"));
        assertEquals("search", play.get("source"));
        HashMap<String, Object> song = APIUtils.INSTANCE.getAllSongEvents(session).get(0);
        assertEquals(9001L, song.get("song_id"));
        assertEquals(true, song.get("increased_volume"));
        assertEquals(42L, APIUtils.INSTANCE.getAllPodcastEvents(session).get(0).get("time_played"));
        List<HashMap<String, Object>> usage = APIUtils.INSTANCE.getAllUsageEvents(session);
        assertEquals(1, usage.size());
        assertNull(usage.get(0).get("end_date"));
        assertEquals(0.8f, APIUtils.INSTANCE.getAllVolumeChangeEvents(session).get(0).get("end_volume"));
    }
}
