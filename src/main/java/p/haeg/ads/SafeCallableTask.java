/*
 * Runs a Task as a Callable that always returns null, and reports any Exception or
 * OutOfMemoryError to the logger and crash reporter instead of throwing. resetState drops the
 * task, so later calls do nothing.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

public class SafeCallableTask implements ResettableCallable<Object> {
    public Task<Object> task;

    public SafeCallableTask(@NonNull Task<Object> task) {
        this.task = task;
    }

    @Override
    public void resetState() {
        task = null;
    }

    @Override
    public Object call() throws Exception {
        try {
            // The field is read once into a local, so a resetState between the null check and run
            // cannot cause a NullPointerException.
            Task<Object> current = task;
            if (current != null)
                current.run();
        } catch (Exception | OutOfMemoryError e) {
            MibeFenLogger.reportThrowable(e);
            CrashReporter.INSTANCE.reportThrowable(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
        }
        return null;
    }

    public interface Task<T> {
        void run();
    }
}
