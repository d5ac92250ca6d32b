/*
 * Set wrapper whose add, add-all, clear, copy and read methods synchronize on one static lock that
 * every instance shares.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

public class ThreadSafeSet<T> {

    public final HashSet<T> items = new HashSet<>();

    public void addItem(@NonNull T command) {
        synchronized (LOCK) {
            items.add(command);
        }
    }

    /**
     * Returns a copy made under the lock, so callers can iterate it without holding the lock; if
     * cloning throws, the exception is reported and an empty set is returned.
     */
    public Set<T> snapshot() {
        try {
            synchronized (LOCK) {
                return (Set<T>) items.clone();
            }
        } catch (Exception e) {
            MibeFenLogger.reportException(e);
        }
        return new HashSet<>();
    }

    public HashSet<T> getItems() {
        synchronized (LOCK) {
            return items;
        }
    }

    public void addAllItems(@NonNull Set<T> commands) {
        synchronized (LOCK) {
            items.addAll(commands);
        }
    }

    public void clearItems() {
        synchronized (LOCK) {
            items.clear();
        }
    }

    public boolean containsItem(@NonNull T item) {
        synchronized (LOCK) {
            return items.contains(item);
        }
    }

    public static final Object LOCK = new Object();
}
