/*
 * Reads and writes string key/value pairs in the settings table; the constants are the keys used
 * by callers. Reads look up the row by key and return a default when it is missing, and
 * getLongSetting parses the stored string on top of that. setSetting writes with insertOrReplace,
 * which replaces an existing row that conflicts with the new one.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.NonNull;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettings;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettingsDao;

public class Setting {

    public static final String SETTING_DATABASE_VERSION = "setting_key.database_version";
    public static final String SETTING_SERVER_TIMESTAMP = "setting_key.server_timestamp";
    public static final String SETTING_CURRENT_LOCALE = "setting_key.current_locale";

    public static final String SETTING_NETWORK_REQUESTS_UPDATE_INTERVAL = "setting_key.network_requests.updated_data.time_interval";
    public static final String SETTING_NETWORK_REQUESTS_LAST_REQUESTED = "setting_key.network_requests.last_requested";
    public static final String SETTING_NETWORK_REQUESTS_LAST_RECEIVED = "setting_key.network_requests.last_received";

    public static String getStringSetting(@NonNull DaoSession session, @NonNull String key, String defaultValue) {
        // These explicit checks throw even though the parameters are annotated @NonNull, because
        // the annotations are not enforced at runtime.
        if (session == null) {
            throw new NullPointerException("The session should not be null!");
        }

        if (key == null) {
            throw new NullPointerException("The key string should not be null!");
        }

        final GDAOSettings dbSetting = session.getGDAOSettingsDao().queryBuilder()
                .where(GDAOSettingsDao.Properties.Key.eq(key)).unique();

        // A missing row returns defaultValue, but a row whose stored value is null returns null
        // rather than the default.
        return dbSetting != null ? dbSetting.getValue() : defaultValue;
    }

    public static String getStringSetting(@NonNull DaoSession session, @NonNull String key) {
        return getStringSetting(session, key, null);
    }

    public static Long getLongSetting(@NonNull DaoSession session, @NonNull String key, Long defaultValue) {
        // A missing or non-numeric value returns defaultValue: "42" gives 42, while "abc" gives
        // the default.
        final String valueStr = Setting.getStringSetting(session, key);
        if (valueStr == null) {
            return defaultValue;
        }

        try {
            return Long.parseLong(valueStr);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static void setSetting(@NonNull DaoSession session, @NonNull String key, @NonNull String value) {
        GDAOSettings dbSetting = new GDAOSettings();
        dbSetting.setKey(key);
        dbSetting.setValue(value);

        // The row is built fresh each time, so only the key and value are set before it is
        // written.
        session.getGDAOSettingsDao().insertOrReplace(dbSetting);
    }
}
