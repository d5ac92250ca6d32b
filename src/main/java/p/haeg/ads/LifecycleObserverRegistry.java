package p.haeg.ads;

import androidx.lifecycle.Lifecycle;

import com.mibefen.sdk.engine.lifecycle.AdLifecycleObserver;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LifecycleObserverRegistry {

	public static final LifecycleObserverRegistry instance = new LifecycleObserverRegistry();
	public static final ConcurrentHashMap<WeakReference<Object>, AdLifecycleObserver> observers = new ConcurrentHashMap<>();

	public static LifecycleObserverRegistry getInstance() {
		return instance;
	}

    /**
     * Registers the provided lifecycle observer.
     * <p>
     * Associates the observer with a weak reference of its stored adRef. If a non-null
     * weak reference exists, it is added to the internal map of observers.
     *
     * @param observer the lifecycle observer to register
     */
	public final void register(AdLifecycleObserver observer) {
		WeakReference<Object> ref = observer.getAdReference();
		if (ref != null) {
			LifecycleObserverRegistry.observers.put(ref, observer);
		}
	}

    /**
     * Unregisters the provided lifecycle observer.
     *
     * <p>Obtains the weak reference to the observer's target object via the
     * {@link AdLifecycleObserver#getAdReference()} method. If the weak reference exists,
     * it removes the corresponding observer from the internal {@code observers} map.</p>
     *
     * @param observer the lifecycle observer to be removed
     */
    public final void unregister(AdLifecycleObserver observer) {
		WeakReference<Object> ref = observer.getAdReference();
		if (ref != null) {
			observers.remove(ref);
		}
	}

    /**
     * Notifies registered observers that the specified object has been stopped.
     * Iterates over the registered observers and, if the weak reference matches the provided object reference,
     * notifies the observer and removes it from the registry.
     *
     * @param target the object whose stop event should be handled
     */
    public final void notifyStopped(Object target) {
        for (Map.Entry<WeakReference<Object>, AdLifecycleObserver> entry : observers.entrySet()) {
            Object ref = entry.getKey().get();
            if (ref == null) continue;
			if (ref == target) {
                AdLifecycleObserver observer = observers.get(entry.getKey());
                if (observer != null) {
                    observer.onStopped();
                }
                observers.remove(entry.getKey());
                return;
            }
        }
    }

    /**
     * Determines if the lifecycle of the specified target object is in a resumed state.
     * <p>
     * This method iterates over the registered lifecycle observers and, if a match is found
     * for the target object, obtains its lifecycle state. It returns {@code true} if the state
     * is either {@link Lifecycle.State#STARTED} or {@link Lifecycle.State#RESUMED}, indicating that
     * the lifecycle is active.
     * </p>
     *
     * @param adRef the object whose lifecycle state is to be checked
     * @return {@code true} if the lifecycle of the target is in an active state (STARTED or RESUMED);
     *         {@code false} otherwise
     */
    public final boolean isResumed(Object adRef) {
        boolean isResumed = false;
        if (adRef != null) {
            for (WeakReference<Object> ref : observers.keySet()) {
                if (ref.get() == adRef) {
                    AdLifecycleObserver observer = observers.get(ref);
                    if (observer != null) {
                        WeakReference<Lifecycle> lifecycle = observer.getLifecycleReference();
                        if (lifecycle != null) {
                            Lifecycle lifecycle1 = lifecycle.get();
                            if (lifecycle1 != null) {
                                Lifecycle.State state = lifecycle1.getCurrentState();
                                if (state != null) {
                                    if (state == Lifecycle.State.STARTED || state == Lifecycle.State.RESUMED) {
                                        isResumed = true;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        return isResumed;
    }

    /**
     * Releases and removes the lifecycle observer associated with the given adRef object.
     *
     * If adRef is not null, the method iterates over the stored observers and searches for
     * a match by comparing the weak reference's referent to adRef. Upon finding a match, it
     * retrieves the corresponding {@link AdLifecycleObserver} from the observers map,
     * calls its {@code release()} method, and removes the entry from the map.
     *
     * @param adRef the object whose lifecycle observer should be released
     */
    public final void release(Object adRef) {
        if (adRef != null) {
            for (WeakReference<Object> ref : observers.keySet()) {
                if (ref.get() == adRef) {
                    AdLifecycleObserver observer = observers.get(ref);
                    if (observer != null) {
                        observer.release();
                    }
                    observers.remove(ref);
                }
            }
        }
    }
}
