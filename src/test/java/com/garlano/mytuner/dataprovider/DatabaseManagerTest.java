package com.garlano.mytuner.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.garlano.mytuner.dataprovider.db.DatabaseManager;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.Setting;
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void copiesTheCatalogueWhenMissingOrOfAnotherSchemaAndKeepsFavorites() {
        DaoSession session = DatabaseManager.INSTANCE.initialize(context);
        assertEquals("Estereo Sampedrano", Radio.get(session, 102).getName());
        UserSelectedEntityQueries.INSTANCE.createFavoriteAndSync(context, session, Radio.get(session, 102));
        session.getDatabase().execSQL("UPDATE settings SET value='1.46.0' WHERE key='setting_key.database_version'");
        session.getDatabase().close();

        session = DatabaseManager.INSTANCE.initialize(context);
        assertEquals("1.47.0", Setting.getStringSetting(session, Setting.SETTING_DATABASE_VERSION));
        assertEquals(102, UserSelectedEntityQueries.INSTANCE.getAllFavorites(session, java.util.Arrays.asList(
                com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity.MediaType.values())).get(0).getSelectable().getObjectId());
    }

    @Test
    public void keepsAValidDatabaseAndReplacesOneWithoutServerTimestamp() {
        DaoSession session = DatabaseManager.INSTANCE.initialize(context);
        session.getDatabase().execSQL("UPDATE radio SET name='Renamed' WHERE id=101");
        session.getDatabase().close();
        session = DatabaseManager.INSTANCE.initialize(context);
        assertEquals("Renamed", Radio.get(session, 101).getName());

        session.getDatabase().execSQL("DELETE FROM settings WHERE key='setting_key.server_timestamp'");
        session.getDatabase().close();
        session = DatabaseManager.INSTANCE.initialize(context);
        assertEquals("Radio Capital Noticias", Radio.get(session, 101).getName());
        assertTrue(Setting.getLongSetting(session, Setting.SETTING_SERVER_TIMESTAMP, 0L) > 0);

        // A catalogue table left empty is replaced too
        session.getDatabase().execSQL("DELETE FROM radios_cities");
        session.getDatabase().close();
        session = DatabaseManager.INSTANCE.initialize(context);
        Cursor cursor = session.getDatabase().rawQuery("SELECT COUNT(*) FROM radios_cities", null);
        assertTrue(cursor.moveToFirst() && cursor.getInt(0) > 0);
        cursor.close();
    }
}
