package p.haeg.ads;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** The objects (by identity) a search has walked through, so that a cycle is not walked twice. */
public class ObjectTracker<T> {
    private final Set<Object> tracked = Collections.newSetFromMap(new IdentityHashMap<>());

    public boolean track(Object o) {
        return tracked.add(o);
    }

    public boolean contains(Object o) {
        return tracked.contains(o);
    }

    public void clear() {
        tracked.clear();
    }
}
