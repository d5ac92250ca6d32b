/*
 * Runs a wrapped task so no throwable escapes run(). Ordinary exceptions and OutOfMemoryError go
 * to CrashReporter, IllegalStateException is dropped silently, and anything else is swallowed.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

public class SafeRunnable implements Runnable{

    public Runnable task;

    public SafeRunnable(@NonNull Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Exception | OutOfMemoryError throwable) {
            if(throwable instanceof IllegalStateException){
                return;
            }
            CrashReporter.INSTANCE.reportThrowable(throwable, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
        } catch (Throwable ignored) {
            // any other error thrown by the task is swallowed
        } finally {
            // Drops the task reference on every path, the early return included.
            task = null;
        }
    }
}
