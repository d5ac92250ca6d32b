/*
 * A Handler bound to either the main looper or the calling thread's looper. It catches Exception
 * and OutOfMemoryError thrown while dispatching, handling or sending a message, and reports them
 * through CrashReporter so they do not reach the looper.
 */
package p.haeg.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public class ThreadSafeHandler extends Handler {

    public ThreadSafeHandler(ThreadType threadType) {
        // For a non-MAIN type on a thread without a looper, Looper.myLooper() returns null and
        // constructing the Handler fails.
        super(threadType == ThreadType.MAIN ? Looper.getMainLooper() : Looper.myLooper());
    }

    @Override
    public void dispatchMessage(@NonNull Message msg) {
        try {
            // Errors other than OutOfMemoryError still propagate.
            super.dispatchMessage(msg);
        } catch (Exception | OutOfMemoryError e) {
            CrashReporter.INSTANCE.reportThrowable(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        try {
            super.handleMessage(msg);
        } catch (Exception | OutOfMemoryError e) {
            CrashReporter.INSTANCE.reportThrowable(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    @Override
    public boolean sendMessageAtTime(@NonNull Message msg, long uptimeMillis) {
        try {
            return super.sendMessageAtTime(msg, uptimeMillis);
        } catch (Exception | OutOfMemoryError e) {
            CrashReporter.INSTANCE.reportThrowable(e, "saved_exception", VerificationErrorType.SDK_EXCEPTION, "exception", null);
            // A caught failure reports the message as not queued.
            return false;
        }
    }
}
