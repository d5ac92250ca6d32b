package com.garlano.mytuner.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.DatabaseManager;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity;
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSelectedEntityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DaoSession session = DatabaseManager.INSTANCE.initialize(context);
    private final UserSelectedEntityQueries queries = UserSelectedEntityQueries.INSTANCE;
    private final List<UserSelectedEntity.MediaType> all = List.of(UserSelectedEntity.MediaType.values());

    private List<Long> favoriteIds() {
        List<Long> ids = new ArrayList<>();
        for (UserSelectedEntity e : queries.getAllFavorites(session, all)) ids.add(e.getSelectable().getObjectId());
        return ids;
    }

    @Test
    public void togglesAndReordersFavorites() {
        Radio a = Radio.get(session, 101), b = Radio.get(session, 102);
        assertTrue(queries.toggleAsFavoriteAndSync(context, session, a));
        assertTrue(queries.toggleAsFavoriteAndSync(context, session, b));
        assertEquals(List.of(102L, 101L), favoriteIds());

        List<UserSelectedEntity> reordered = new ArrayList<>(queries.getAllFavorites(session, all));
        Collections.reverse(reordered);
        List<UserSelectedEntity> withOrder = new ArrayList<>();
        for (int i = 0; i < reordered.size(); i++) {
            UserSelectedEntity e = reordered.get(i);
            withOrder.add(new UserSelectedEntity(e.getSelectable(), e.getTimestamp(), reordered.size() - i, e.getUserType()));
        }
        queries.changeFavoritesAndSync(context, session, List.of(), withOrder);
        assertEquals(List.of(101L, 102L), favoriteIds());

        assertFalse(queries.toggleAsFavoriteAndSync(context, session, a));
        assertEquals(List.of(102L), favoriteIds());
    }

    @Test
    public void addsRecentsNewestFirst() throws InterruptedException {
        assertNull(queries.getFirstRecent(session, all));
        queries.createRecentAndSync(context, session, Radio.get(session, 103));
        Thread.sleep(1100);
        queries.createRecentAndSync(context, session, Radio.get(session, 104));
        assertEquals(104, queries.getFirstRecent(session, all).getSelectable().getObjectId());
        assertEquals(2, queries.getAllRecent(session, all).size());
        assertTrue(queries.isRecent(session, Radio.get(session, 103)));
    }

    @Test
    public void aPodcastRowLivesAsLongAsAnEntryRefersToIt() {
        Podcast podcast = new Podcast(5001, "Historias de Honduras", null, "Radio Capital", "http://127.0.0.1/a.jpg");
        queries.createFavoriteAndSync(context, session, podcast);
        queries.createRecentAndSync(context, session, podcast);
        queries.deleteFavoriteAndSync(context, session, podcast);
        assertNotNull(Podcast.get(session, 5001));
        queries.deleteAllRecent(context, session);
        assertNull(Podcast.get(session, 5001));
    }
}
