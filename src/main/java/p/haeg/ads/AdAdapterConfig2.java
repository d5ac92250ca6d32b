/*
 * Builds the per-ad feature set from FeaturesParams. Each of three trackers is asked to activate
 * and is kept only when its activation returns non-null. Every kept feature that is an AdLifecycle
 * then creates its listeners and subscribes them to the event bus. releaseAll undoes this for each
 * feature by unsubscribing and then releasing, and finally empties the list.
 */
package p.haeg.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdAdapterConfig2 {

    public final FeaturesParams params;
    public final List<Disposable> handlers;
    public boolean forceCloseEnabled;

    public AdAdapterConfig2(FeaturesParams params) {
        this.params = params;
        handlers = new ArrayList<>();

        // The order of creation here is the order that startAll and releaseAll follow.
        Disposable features = new AbNormalAdTracker(params.getAdFormat()).startTracking();
        if (features != null) {
            handlers.add(features);
        }

        features = new PlaybackSession(params.getCoroutineScope(), params.getEventBus(), params.getPlayerMuter()).asSessionIfEngine();
        if (features != null) {
            handlers.add(features);
        }

        features = new ForceCloseMonitor(params.getEventBus(), params.getAdSdk(), params.getAdFormat(), params.getSynchronizeForceClose(), params.getDisplayActivityClassNameList()).tryActivate();
        if (features != null) {
            // Lets callers query isForceCloseEnabled without scanning handlers.
            forceCloseEnabled = true;
            handlers.add(features);
        }
        startAll();
    }

    public final FeaturesParams getParams() {
        return params;
    }

    public final boolean isForceCloseEnabled() {
        return forceCloseEnabled;
    }

    public final void releaseAll() {
        for (Disposable feature : handlers) {
            AdLifecycle lifecycle = feature instanceof AdLifecycle ? (AdLifecycle) feature : null;
            if (lifecycle != null) {
                // Unsubscribing must come before release, because ForceCloseMonitor.release sets
                // its listener list to null.
                params.getEventBus().unsubscribeAll(lifecycle.getListeners());
            }
            feature.release();
        }
        handlers.clear();
    }

    public final void startAll() {
        for (Disposable feature : handlers) {
            AdLifecycle lifecycle = feature instanceof AdLifecycle ? (AdLifecycle) feature : null;
            if (lifecycle != null) {
                // createListeners must run before getListeners; before that, ForceCloseMonitor's
                // list is still null.
                lifecycle.createListeners();
                params.getEventBus().subscribeAll(lifecycle.getListeners());
            }
        }
    }
}
