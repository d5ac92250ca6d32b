/*
 * Wraps a SharedPreferences instance together with a set of preference key names, each computed
 * lazily on first access rather than in the constructor. The constructor only records the
 * preferences and sets up the Lazy holders; two of them receive this store, so their keys can
 * build on the store's other values. keyFor joins the type key with a tier's key, and the key
 * getters force their Lazy on first call and return the cached string afterwards.
 */
package com.garlano.mytunerlib.lazyvalues.keys;

import android.content.SharedPreferences;

import com.garlano.mytunerlib.storage.local.dao.keys.types.SettingsHolder;
import com.garlano.mytunerlib.core2.Tier;

import kotlin.Lazy;
import kotlin.LazyKt;

public class PreferenceStore implements SettingsHolder {
    /**
     * Static, so it is shared by every instance and by KeyFormatter, and computed once on first
     * use.
     */
    public static final Lazy keyPrefixLazy = LazyKt.lazy(CustomRadiosKey.INSTANCE);

    public final SharedPreferences prefs;

    public final Lazy nameLazy;

    public final Lazy pathLazy;

    public final Lazy idLazy;

    public final Lazy modeLazy;

    public final Lazy sizeLazy;

    public final Lazy flagLazy;

    public final Lazy timeLazy;

    public final Lazy orderLazy;

    public final Lazy countLazy;

    public final Lazy keyPrefixSuffixLazy;

    public final Lazy typeLazy;

    public final Lazy valueLazy;

    /**
     * Joins with an underscore; a type key "t" and a tier key "x" give "t_x".
     */
    public final String keyFor(Tier tier) {
        return (String) typeLazy.getValue() + "_" + tier.getKey();
    }

    public PreferenceStore(SharedPreferences preferences) {
        this.prefs = preferences;
        this.nameLazy = LazyKt.lazy(RadiosKey.INSTANCE);
        // Receives this before construction ends; the Lazy calls the provider only on the first
        // getValue, after the constructor has set every field.
        this.pathLazy = LazyKt.lazy(new CompositeKeyProvider(this));
        this.idLazy = LazyKt.lazy(PlayingKey.INSTANCE);
        this.modeLazy = LazyKt.lazy(new SecondaryCompositeKeyProvider(this));
        this.sizeLazy = LazyKt.lazy(Weight1Provider.INSTANCE);
        this.flagLazy = LazyKt.lazy(OsPushTokenKey.INSTANCE);
        this.timeLazy = LazyKt.lazy(ArtistKey.INSTANCE);
        this.orderLazy = LazyKt.lazy(Weight2Provider.INSTANCE);
        this.countLazy = LazyKt.lazy(ExtraCalendarKey.INSTANCE);
        this.keyPrefixSuffixLazy = LazyKt.lazy(Weight4Provider.INSTANCE);
        this.typeLazy = LazyKt.lazy(Weight5Provider.INSTANCE);
        this.valueLazy = LazyKt.lazy(Weight3Provider.INSTANCE);
    }

    public final SharedPreferences getPreferences() {
        return prefs;
    }

    @Override
    public String getNameKey() {
        return (String) nameLazy.getValue();
    }

    @Override
    public String getIdKey() {
        return (String) idLazy.getValue();
    }
}
