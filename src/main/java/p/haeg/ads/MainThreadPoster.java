package p.haeg.ads;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * Posts tasks to a {@link Handler} on the given {@link Looper}, catching and reporting any
 * failure instead of throwing it.
 */
public class MainThreadPoster {

    public final Handler handler;

    public MainThreadPoster(@NonNull Looper looper) {
        this.handler = new Handler(looper);
    }

    /**
     * Safely posts the given {@link Runnable} to the wrapped handler.
     *
     * @param runnable The task to be executed on the handler's looper.
     * @return the result of the post, or false if posting failed.
     */
    public boolean post(@NonNull final Runnable runnable) {
        try {
            return handler.post(new SafeRunnable(runnable));
        } catch (Exception e) {
            MibeFenLogger.reportException(e);
            CrashReporter.INSTANCE.reportException(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
        } catch (NoClassDefFoundError | OutOfMemoryError throwable) {
            MibeFenLogger.reportThrowable(throwable);
        }
        return false;
    }

    /**
     * Safely posts the given {@link Runnable} to the wrapped handler after a specified delay
     * in milliseconds.
     *
     * @param runnable    The task to be executed on the handler's looper.
     * @param delayMillis The delay in milliseconds after which the task should be executed.
     * @return the result of the post, or false if posting failed.
     */
    public boolean postDelayed(@NonNull final Runnable runnable, long delayMillis) {
        try {
            return handler.postDelayed(new SafeRunnable(runnable), delayMillis);
        } catch (Exception e) {
            MibeFenLogger.reportException(e);
            CrashReporter.INSTANCE.reportException(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
        } catch (NoClassDefFoundError | OutOfMemoryError throwable) {
            MibeFenLogger.reportThrowable(throwable);
        }
        return false;
    }

}
