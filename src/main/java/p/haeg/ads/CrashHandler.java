package p.haeg.ads;

import androidx.annotation.NonNull;

/**
 * The engine's uncaught-exception handler: it tells its callback about the crash, then hands the
 * crash on to the handler it replaced, so that the app's own handling still runs.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Callback callback;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(@NonNull Callback callback) {
        this.callback = callback;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        try {
            callback.onError(throwable);
        } catch (Throwable ignored) {
            // the report must never hide the crash
        }
        if (previous != null) previous.uncaughtException(thread, throwable);
    }

    public interface Callback {
        void onError(@NonNull Throwable e);

        /** The engine is ready: crashes saved earlier may be sent. */
        void onComplete();
    }
}
