/*
 * Keeps one table of ad instances per ad format, each keyed by a weak reference to a
 * caller-supplied object such as a banner ViewGroup, so the registry does not keep that object
 * alive. Every lookup scans the entries and compares the live referent with equals. Direct map
 * lookups cannot work here: each put wraps the key in a new WeakReference, and WeakReference
 * compares by identity. Removing an entry destroys its instance first. releaseAll destroys every
 * instance and empties all tables. clearAll only stops and resets the instances and leaves them
 * registered. Both bulk operations lock on the class object.
 */
package p.haeg.ads;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdInstanceRegistry<T extends AdInstance> {

    /**
     * ConcurrentHashMap lets scans run alongside puts without ConcurrentModificationException.
     * Entries whose referent has been collected stay in the map until removed or released, and
     * lookups skip them.
     */
    public final Map<WeakReference<Object>, T> bannerAds = new ConcurrentHashMap<>();
    public final Map<WeakReference<Object>, T> interstitialAds = new ConcurrentHashMap<>();
    public final Map<WeakReference<Object>, T> rewardedAds = new ConcurrentHashMap<>();
    public final Map<WeakReference<Object>, T> nativeAds = new ConcurrentHashMap<>();
    public final Map<WeakReference<Object>, T> rewardedInterstitialAds = new ConcurrentHashMap<>();


    public AdStateResult getInterstitialState(@NonNull Object key) {
        // Despite the annotation, null can arrive at runtime. It short-circuits to UNKNOWN without
        // scanning.
        if (key == null) return AdStateResult.UNKNOWN;
        return getStateFromMap(interstitialAds, key);
    }

    public AdStateResult getRewardedInterstitialState(@NonNull Object key) {
        if (key == null) return AdStateResult.UNKNOWN;
        return getStateFromMap(rewardedInterstitialAds, key);
    }

    public AdStateResult getRewardedState(@NonNull Object key) {
        if (key == null) return AdStateResult.UNKNOWN;
        return getStateFromMap(rewardedAds, key);
    }

    /**
     * The unit-id lookups match on the instance's own ad unit id, not on the key. If several live
     * entries share an id, the first one reached in the map's unspecified iteration order wins.
     */
    public AdStateResult getInterstitialStateByUnitId(@NonNull String adUnitId) {
        return getStateByUnitId(interstitialAds, adUnitId);
    }

    public AdStateResult getRewardedInterstitialStateByUnitId(@NonNull String adUnitId) {
        return getStateByUnitId(rewardedInterstitialAds, adUnitId);
    }

    public AdStateResult getRewardedStateByUnitId(@NonNull String adUnitId) {
        return getStateByUnitId(rewardedAds, adUnitId);
    }

    /**
     * Stops then resets each instance but keeps every entry, so later lookups still find them;
     * contrast releaseAll.
     */
    public void clearAll() {
        synchronized (AdInstanceRegistry.class) {
            notifyMap(bannerAds);
            notifyMap(interstitialAds);
            notifyMap(rewardedAds);
            notifyMap(nativeAds);
            notifyMap(rewardedInterstitialAds);
        }
    }

    /**
     * Destroys and unregisters the instance for this key. Formats without a case do nothing, and a
     * null format throws NullPointerException from the switch.
     */
    public void destroyAd(AdFormat format, @NonNull Object key) {
        if (key == null) return;
        switch (format) {
            case BANNER:
                removeFromMap(bannerAds, key);
                break;
            case INTERSTITIAL:
                removeFromMap(interstitialAds, key);
                break;
            case NATIVE:
                removeFromMap(nativeAds, key);
                break;
            case REWARDED:
                removeFromMap(rewardedAds, key);
                break;
            case REWARDED_INTERSTITIAL:
                removeFromMap(rewardedInterstitialAds, key);
                break;
        }
    }

    /**
     * Only the first matching live entry is destroyed and removed. Removal works by the identity
     * of that same WeakReference object, so clearing it first does not stop the remove from
     * finding it.
     */
    public final void removeFromMap(@NonNull Map<WeakReference<Object>, T> map, @NonNull Object key) {
        WeakReference<Object> keyToRemove = null;
        for (Map.Entry<WeakReference<Object>, T> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getKey().get() != null && entry.getKey().get().equals(key)) {
                entry.getValue().destroy();
                keyToRemove = entry.getKey();
                break;
            }
        }
        if (keyToRemove != null) {
            keyToRemove.clear();
            map.remove(keyToRemove);
        }
    }

    /**
     * Each call makes a new WeakReference, so putting the same key twice leaves two entries and
     * lookups return whichever one iteration reaches first. A null key gives an entry whose
     * referent is null, which no lookup ever matches.
     */
    public void putAd(AdFormat format, Object key, T value) {
        switch (format) {
            case BANNER:
                bannerAds.put(new WeakReference<>(key), value);
                break;
            case INTERSTITIAL:
                interstitialAds.put(new WeakReference<>(key), value);
                break;
            case NATIVE:
                nativeAds.put(new WeakReference<>(key), value);
                break;
            case REWARDED:
                rewardedAds.put(new WeakReference<>(key), value);
                break;
            case REWARDED_INTERSTITIAL:
                rewardedInterstitialAds.put(new WeakReference<>(key), value);
                break;
        }
    }

    /**
     * Unlike clearAll, this destroys every instance, including those whose key was collected, and
     * then empties each table.
     */
    public void releaseAll() {
        synchronized (AdInstanceRegistry.class) {
            releaseMap(bannerAds);
            releaseMap(interstitialAds);
            releaseMap(nativeAds);
            releaseMap(rewardedAds);
            releaseMap(rewardedInterstitialAds);
        }
    }

    @Nullable
    public T getAd(AdFormat format, @NonNull Object key) {
        if (key == null) return null;
        switch (format) {
            case BANNER:
                return getAdFromMap(bannerAds, key);
            case INTERSTITIAL:
                return getAdFromMap(interstitialAds, key);
            case NATIVE:
                return getAdFromMap(nativeAds, key);
            case REWARDED:
                return getAdFromMap(rewardedAds, key);
            case REWARDED_INTERSTITIAL:
                return getAdFromMap(rewardedInterstitialAds, key);
            default:
                return null;
        }
    }

    /**
     * Returns the state of the first live entry whose referent equals key, or UNKNOWN if none
     * matches.
     */
    public final AdStateResult getStateFromMap(Map<WeakReference<Object>, T> map, Object key) {
        for (Map.Entry<WeakReference<Object>, T> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getKey().get() != null && entry.getKey().get().equals(key)) {
                return entry.getValue().getAdState();
            }
        }
        return AdStateResult.UNKNOWN;
    }

    public final void releaseMap(Map<WeakReference<Object>, T> map) {
        for (Map.Entry<WeakReference<Object>, T> entry : map.entrySet()) {
            entry.getValue().destroy();
        }
        map.clear();
    }

    /**
     * Each banner is destroyed and unregistered through destroyAd; nothing here loads a new ad.
     */
    public void refreshBanners(@NonNull List<ViewGroup> bannersToReload) {
        for (int i = 0; i < bannersToReload.size(); i++) {
            ViewGroup banner = bannersToReload.get(i);
            destroyAd(AdFormat.BANNER, banner);
        }
    }

    /**
     * adUnitId must be non-null because equals is called on it for every entry. An instance
     * returning a null unit id simply never matches.
     */
    public final AdStateResult getStateByUnitId(Map<WeakReference<Object>, T> map, String adUnitId) {
        for (Map.Entry<WeakReference<Object>, T> entry : map.entrySet()) {
            WeakReference<Object> weakRef = entry.getKey();
            boolean isSameUnitId = adUnitId.equals(entry.getValue().getAdUnitId());
            if (weakRef != null && weakRef.get() != null && isSameUnitId) {
                return entry.getValue().getAdState();
            }
        }
        return AdStateResult.UNKNOWN;
    }

    /**
     * Used by clearAll: stop always runs before reset on each instance, and the map is left
     * unchanged.
     */
    public final void notifyMap(Map<WeakReference<Object>, T> map) {
        for (Map.Entry<WeakReference<Object>, T> entry : map.entrySet()) {
            entry.getValue().stop();
            entry.getValue().reset();
        }
    }


    /**
     * Same equality scan as getStateFromMap but returns the instance itself; null when no live
     * referent equals key.
     */
    @Nullable
    public final T getAdFromMap(@NonNull Map<WeakReference<Object>, T> map, @NonNull Object key) {
        for (Map.Entry<WeakReference<Object>, T> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getKey().get() != null && entry.getKey().get().equals(key)) {
                return entry.getValue();
            }
        }
        return null;
    }


}
