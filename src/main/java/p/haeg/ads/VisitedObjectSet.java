package p.haeg.ads;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** The objects (by identity) a reflection search has already seen, up to a limit past which it forgets them all. */
public class VisitedObjectSet<T> {
    private final int maxSize;
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());

    public VisitedObjectSet(int maxSize) {
        this.maxSize = maxSize;
    }

    public boolean add(Object o) {
        if (seen.size() >= maxSize) seen.clear();
        return seen.add(o);
    }

    public void addAll(Object[] objects) {
        for (Object o : objects) add(o);
    }

    public boolean contains(Object o) {
        return seen.contains(o);
    }

    public boolean remove(Object o) {
        return seen.remove(o);
    }

    public void clear() {
        seen.clear();
    }
}
