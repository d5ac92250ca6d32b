/*
 * Base Room database holding the singleton slot and lock used by DatabaseProvider, plus two
 * SharedPreferences-backed stores. Those stores stay null until init runs, so init must be called
 * right after the build and before either field is read.
 */
package com.garlano.mytunerlib;

import android.content.Context;

import androidx.room.RoomDatabase;

import com.garlano.mytunerlib.storage.local.dao.keys.types.CacheMarker;
import com.garlano.mytunerlib.pagecache.PreferenceStore;
import com.garlano.mytunerlib.data.store.prefs.PrefsItemStore;
import com.garlano.mytunerlib.storage.PreferencesProvider;
import com.garlano.mytunerlib.data.dao.FileDao;
import com.garlano.mytunerlib.core.sync.lazyvalues.keys.contracts.DaoSource;

public abstract class TunesDatabase extends RoomDatabase implements CacheMarker, DaoSource {
    /**
     * volatile so that the unlocked check in DatabaseProvider never sees a partly constructed
     * database.
     */
    public static volatile TunesDatabase instance;
    public static final Object lock = new Object();
    public PreferenceStore preferences;
    public PrefsItemStore navigation;

    public abstract FileDao getNavigationDao();

    /**
     * Returns this so it can be chained directly after builder.build(). The preferences file name
     * comes from nameLazy, which is evaluated on first access.
     */
    public final TunesDatabase init(Context context) {
        PrefsItemStore prefsItemStore = new PrefsItemStore();
        prefsItemStore.prefs = PreferencesProvider.getPreferences(context, "navigation");
        this.navigation = prefsItemStore;
        PreferenceStore preferenceStore = new PreferenceStore();
        preferenceStore.prefs = PreferencesProvider.getPreferences(context, (String) preferenceStore.nameLazy.getValue());
        this.preferences = preferenceStore;
        return this;
    }
}
