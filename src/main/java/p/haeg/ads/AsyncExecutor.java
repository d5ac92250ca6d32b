/*
 * Process-wide front to an AsyncTaskRunner that runs ResettableCallable tasks on the main looper
 * or a background thread, posts Runnables and schedules delayed work. The guarded wrappers catch
 * Exception and OutOfMemoryError from the runner, log them and send them to CrashReporter as SDK
 * exceptions, so the caller sees no throw. postRunnable, postRunnableDelayed and
 * executeDelayedInBackground pass straight through without that guard.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AsyncExecutor {

    public static AsyncExecutor instance;
    public static final Object LOCK = new Object();

    public final AsyncTaskRunner executor = new AsyncTaskRunner();

    /**
     * Lazily creates the instance, rechecking under LOCK so a thread that waited on the lock does
     * not create a second one.
     */
    public static AsyncExecutor getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AsyncExecutor();
                }
            }
        }
        return instance;
    }

    public AsyncTaskRunner getExecutor() {
        return executor;
    }

    public <T> void executeOnMain(@NonNull ResettableCallable<T> callable) {
        try {
            executor.executeOnMainLooper(callable, null, ThreadType.MAIN);
        } catch (Exception | OutOfMemoryError throwable) {
            MibeFenLogger.reportThrowable(throwable);
            CrashReporter.INSTANCE.reportThrowable(throwable, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    /**
     * A null callable returns at once without reaching the runner or the crash reporter.
     */
    public <T> void executeInBackground(@Nullable ResettableCallable<T> callable) {
        if (callable == null) return;
        try {
            executor.executeInBackground(callable, null, ThreadType.BACKGROUND);
        } catch (Exception | OutOfMemoryError throwable) {
            MibeFenLogger.reportThrowable(throwable);
            CrashReporter.INSTANCE.reportThrowable(throwable, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    public void postRunnable(@NonNull Runnable runnable) {
        executor.post(runnable);
    }

    public void postRunnableDelayed(@NonNull Runnable runnable, long delayMs) {
        executor.postDelayed(runnable, delayMs);
    }

    /**
     * Same guard as executeInBackground, but the callback goes to the runner with the task; the
     * callable is not null-checked here.
     */
    public <T> void executeWithCallback(@NonNull ResettableCallable<T> callable, @Nullable Callback<T> callback) {
        try {
            executor.executeInBackground(callable, callback, ThreadType.BACKGROUND);
        } catch (Exception | OutOfMemoryError e) {
            MibeFenLogger.reportThrowable(e);
            CrashReporter.INSTANCE.reportThrowable(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    /**
     * Returns null when scheduling threw, so callers must null-check the future before using it.
     */
    public <T> ScheduledFuture<?> scheduleInBackground(@NonNull ResettableCallable<T> callable, long delayMs, @NonNull TimeUnit timeUnit) {
        ScheduledFuture<?> future = null;
        try {
            future = executor.scheduleOnce(callable, null, delayMs, timeUnit, ThreadType.BACKGROUND);
        } catch (Exception | OutOfMemoryError throwable) {
            MibeFenLogger.reportThrowable(throwable);
            CrashReporter.INSTANCE.reportThrowable(throwable, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
        }
        return future;
    }

    /**
     * Unlike the guarded methods, a throw from scheduleRepeating reaches the caller.
     */
    public <T> void executeDelayedInBackground(@NonNull ResettableCallable<T> callable, long delayMs, @NonNull TimeUnit timeUnit) {
        executor.scheduleRepeating(callable, null, delayMs, timeUnit, false, ThreadType.BACKGROUND);
    }

}
