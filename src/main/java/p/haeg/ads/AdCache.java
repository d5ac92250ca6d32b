/*
 * Keeps, for each AdObjectType, a PathStack of CachedFieldInfo in an in-memory map that mirrors
 * LocalStorage, where entries are keyed by the enum constant's name. The constructor either
 * deletes the stored entries for the given types or loads them into the map, so one instance never
 * does both. putIfChanged writes through storeValue only when the new stack differs from the one
 * in the map. getCached and hasCached read only the map, never storage.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCache {
    /**
     * Holds a type only after a load or store, so a missing key means nothing is stored for it.
     */
    public final Map<AdObjectType, PathStack<CachedFieldInfo>> cache = new HashMap<>();

    public AdCache(boolean onConfigChange, AdObjectType... types) {
        // With no types given, nothing is loaded or removed and the map stays empty.
        if (types.length < 1) return;
        // After a config change, the stored entries are erased rather than loaded, so the map
        // stays empty and the next putIfChanged stores afresh.
        if (onConfigChange)
            removeCachedKeys(types);
        else
            loadFromCache(types);

    }

    public final void loadFromCache(AdObjectType... types) {
        for (AdObjectType type : types) {
            // Types absent from storage stay out of the map, so hasCached reports false for them.
            if (LocalStorage.getInstance().contains(type.name())) {
                cache.put(type, LocalStorage.getInstance().getObject(type.name(), CachedFieldInfo.class));
            }
        }
    }

    public final void removeCachedKeys(AdObjectType[] types) {
        // Keys are gathered first and removed in one removeAll call, which gets an empty array
        // when none are stored.
        List<String> keysToRemove = new ArrayList<>();
        for (AdObjectType type : types) {
            if (LocalStorage.getInstance().contains(type.name())) {
                keysToRemove.add(type.name());
            }
        }
        LocalStorage.getInstance().removeAll(keysToRemove.toArray(new String[keysToRemove.size()]));
    }

    public void putIfChanged(AdObjectType type, @Nullable PathStack<CachedFieldInfo> value) {
        // Null or empty stacks are ignored, so they never overwrite a stored stack.
        if (value == null || value.isEmpty()) return;

        if (type == AdObjectType.UNCACHEABLE) {
            return;
        }

        if (cache.containsKey(type)) {
            PathStack<CachedFieldInfo> cachedValue = cache.get(type);
            // A size difference alone forces a store; for example, a cached stack of 3 and a new
            // one of 4 is stored without comparing elements.
            if (cachedValue.size() != value.size()) {
                storeValue(type, value);
                return;
            }

            // For equal sizes, elements are compared by position with CachedFieldInfo.equals; the
            // first mismatch stores and stops, and a full match writes nothing.
            for (int i = 0; i < cachedValue.size(); i++) {
                CachedFieldInfo cachedObject = cachedValue.get(i);
                if (!cachedObject.equals(value.get(i))) {
                    storeValue(type, value);
                    break;
                }
            }
        } else {
            storeValue(type, value);
        }
    }

    /**
     * Writes the map and storage together so both hold the same stack.
     */
    public final void storeValue(AdObjectType type, @NonNull PathStack<CachedFieldInfo> value) {
        cache.put(type, value);
        LocalStorage.getInstance().putList(type.name(), value);
    }


    @Nullable
    public PathStack<CachedFieldInfo> getCached(AdObjectType type) {
        return cache.get(type);
    }

    public boolean hasCached(AdObjectType type) {
        return cache.containsKey(type);
    }

}
