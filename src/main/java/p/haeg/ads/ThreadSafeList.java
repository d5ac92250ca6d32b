/*
 * Wraps an ArrayList so that add, size, get and clear run under a lock. The lock is static, so all
 * instances share one monitor and block each other.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ThreadSafeList<T> {
    public static final Object lock = new Object();

    public final List<T> items = new ArrayList<>();

    public void add(@NonNull T item) {
        synchronized (lock) {
            items.add(item);
        }
    }

    public int size() {
        synchronized (lock) {
            return items.size();
        }
    }

    @Nullable
    public T get(int index) {
        synchronized (lock) {
            // An index at or beyond the size returns null instead of throwing, but a negative
            // index still reaches List.get.
            if (items.size() <= index) return null;
            return items.get(index);
        }
    }

    public void clear() {
        synchronized (lock) {
            items.clear();
        }
    }
}
