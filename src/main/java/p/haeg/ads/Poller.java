package p.haeg.ads;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** A config downloader as the periodic loader polls it: PollingManager's steps in the downloader's own terms. */
public interface Poller extends PollingManager {
    void start();

    /** One round: download the config if it is due, else read the kept one (a suspend function). */
    Object tick(Continuation<? super Unit> continuation);

    default void stop() {
    }

    default boolean isRunning() {
        return true;
    }

    default long getIntervalMillis() {
        return 0L;
    }

    default void onConfigUpdated() {
    }

    default void onConfigError() {
    }

    /** How long to wait before retrying a failed download. */
    default long getRetryDelay() {
        return 0L;
    }

    default boolean isAvailable() {
        return true;
    }

    default void markUnavailable() {
    }

    @Override
    default boolean shouldUpdate() {
        return isRunning() && isAvailable();
    }

    @Override
    default Object update(Continuation<? super Unit> continuation) {
        return tick(continuation);
    }

    @Override
    default void onUpdateStarted() {
        start();
    }

    @Override
    default long intervalMs() {
        return getIntervalMillis();
    }

    @Override
    default void onUpdateFinished() {
        onConfigUpdated();
    }
}
