/*
 * Runs ResettableCallable work on a thread pool, the main looper or a scheduler, and posts any
 * result to an optional Callback on the main looper or on the looper of the thread that built the
 * runner. Failures are logged and reported to the crash reporter instead of being thrown, and the
 * callback then receives null.
 */
package p.haeg.ads;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTaskRunner {

    public final ThreadPoolExecutor executor;
    public final ScheduledExecutorService scheduler;
    public final MainThreadPoster mainHandler = new MainThreadPoster(Looper.getMainLooper());
    /**
     * Bound to the looper of the constructing thread, so BACKGROUND delivery returns to whichever
     * thread created this runner, not to a pool thread.
     */
    public final MainThreadPoster backgroundHandler = new MainThreadPoster(Looper.myLooper());

    public AsyncTaskRunner() {
        this(10, 20, true, 10);
    }


    public AsyncTaskRunner(int coreSize, int maxSize, boolean autoClose, int schedulerThreads) {
        // The queue is unbounded, so once coreSize threads are busy new tasks wait in the queue
        // rather than growing the pool toward maxSize; autoClose only selects a keep-alive of one
        // second or zero for threads above core size.
        executor = new ThreadPoolExecutor(coreSize, maxSize, autoClose ? 1L : 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        scheduler = Executors.newScheduledThreadPool(schedulerThreads);
    }


    public <R> void executeInBackground(@NonNull ResettableCallable<R> callable, @Nullable Callback<R> callback, ThreadType postResultTo) {
        executor.execute(() -> {
            R result = null;
            try {
                // runSync logs and rethrows any Exception, so this catch reports it and result
                // stays null; an OutOfMemoryError inside runSync is already turned into a null
                // return.
                result = runSync(callable, null);
            } catch (Exception | OutOfMemoryError e) {
                CrashReporter.INSTANCE.reportThrowable(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
            }
            // runSync was given a null callback, so the result, including null after a failure, is
            // delivered only here and only once.
            deliverResult(callback, result, postResultTo);
        });
    }


    public <R> void executeOnMainLooper(@NonNull ResettableCallable<R> callable, @Nullable Callback<R> callback, ThreadType postResultTo) {
        mainHandler.post(() -> {
            R result = null;
            try {
                result = callable.call();
            } catch (Exception | OutOfMemoryError e) {
                MibeFenLogger.reportThrowable(e);
                CrashReporter.INSTANCE.reportThrowable(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
            } finally {
                callable.resetState();
            }
            deliverResult(callback, result, postResultTo);
        });
    }

    @Nullable
    public static <R> R runSync(@NonNull ResettableCallable<R> callable, @Nullable Callback<R> callback) throws Exception {
        try {
            R result = callable.call();
            if (callback != null) callback.onResult(result);
            return result;

        } catch (Exception e) {
            MibeFenLogger.reportThrowable(e);
            throw e;
        } catch (OutOfMemoryError e) {
            MibeFenLogger.reportThrowable(e);
            return null;
        } finally {
            callable.resetState();
        }
    }


    public <R> void scheduleRepeating(@NonNull ResettableCallable<R> callable, @Nullable Callback<R> callback, long interval, @NonNull TimeUnit timeUnit, boolean dropSlowTasks, ThreadType postResultTo) {
        try {
            // A one-shot task: repetition comes only from the reschedule below, so each run starts
            // one interval after the previous run finished and runs never overlap. With
            // dropSlowTasks false it runs just once.
            scheduler.schedule(() -> {
                R result = null;
                try {
                    result = callable.call();
                } catch (Exception | OutOfMemoryError e) {
                    CrashReporter.INSTANCE.reportThrowable(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
                    MibeFenLogger.reportThrowable(e);
                }
                deliverResult(callback, result, postResultTo);
                // reschedules itself; later results go to the background looper
                if (dropSlowTasks) {
                    scheduleRepeating(callable, callback, interval, timeUnit, true, ThreadType.BACKGROUND);
                }
            }, interval, timeUnit);
        } catch (Exception e) {
            MibeFenLogger.reportThrowable(e);
            CrashReporter.INSTANCE.reportThrowable(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    public <R> ScheduledFuture<?> scheduleOnce(@NonNull ResettableCallable<R> callable, @Nullable Callback<R> callback, long delay, @NonNull TimeUnit timeUnit, ThreadType threadType) {
        // Returns the future so the caller can cancel it before it fires; here an OutOfMemoryError
        // is only logged, not sent to the crash reporter.
        return scheduler.schedule(() -> {
            R result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                CrashReporter.INSTANCE.reportThrowable(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
                MibeFenLogger.reportThrowable(e);
            } catch (OutOfMemoryError e) {
                MibeFenLogger.reportThrowable(e);
            }
            deliverResult(callback, result, threadType);
        }, delay, timeUnit);
    }


    public final <R> void deliverResult(@Nullable Callback<R> callback, R result, ThreadType postResultTo) {
        // A null callback means the work still ran but nothing is delivered.
        if (callback == null) return;
        switch (postResultTo) {
            case MAIN:
                mainHandler.post(() -> callback.onResult(result));
                break;
            case BACKGROUND:
                backgroundHandler.post(() -> callback.onResult(result));
                break;
        }
    }

    public void post(@NonNull Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
