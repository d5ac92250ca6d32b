package com.garlano.mytunerlib.pagecache;

import android.content.SharedPreferences;

import com.garlano.mytunerlib.lazyvalues.keys.RadiosKey;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The SDK database's preference store: the name of its preferences file comes from nameLazy on first use. */
public final class PreferenceStore {
    public SharedPreferences prefs;
    public final Lazy nameLazy = LazyKt.lazy(RadiosKey.INSTANCE);
}
