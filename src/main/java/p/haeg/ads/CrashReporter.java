/*
 * Stores failure stack traces in LocalStorage and uploads them through CrashUploader, holding back
 * repeats. shouldReport filters out IOExceptions and recent repeats, and stores the trace under a
 * key. reportSaved reads that key back and uploads it with the given error type. reportCrashes
 * uploads whatever is saved under the two crash keys.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.MibeFen;

import java.io.IOException;

public enum CrashReporter {
    INSTANCE;

    public final boolean isIoException(@NonNull Exception e) {
        return e instanceof IOException;
    }

    /**
     * Never uploads. When isAppCrash is false the trace goes asynchronously to saved_a_crash;
     * otherwise shouldReport may store it under saved_exception_crash, and both wait for
     * reportCrashes.
     */
    public boolean reportIfCrash(@NonNull Exception e) {
        if (!isAppCrash(e)) {
            LocalStorage.getInstance().putStringAsync("saved_a_crash", ClassUtils.stackTraceOf(e));
            return false;
        }
        return shouldReport(e, "saved_exception_crash");
    }

    public void reportThrowable(@NonNull Throwable exception, @NonNull String keyName, @NonNull VerificationErrorType errorType, @NonNull String moduleType, @Nullable AdRequestData oldParams) {
        // Wrapping a non-IOException makes the stored trace start with the wrapper and list the
        // original as its cause.
        reportException(exception instanceof IOException ? (IOException) exception : new Exception(exception), keyName, errorType, moduleType, oldParams);
    }

    public void reportException(@NonNull Exception exception, @NonNull String keyName, @NonNull VerificationErrorType errorType, @NonNull String moduleType, @Nullable AdRequestData oldParams) {
        if (shouldReport(exception, keyName)) {
            reportSaved(keyName, errorType, moduleType, oldParams);
        }
    }

    public void reportCrashes(@Nullable AdRequestData adRequestParams) {
        // With crash error types, reportSaved returns early when nothing is stored, so this call
        // does nothing when no traces were saved.
        reportSaved("saved_exception_crash", VerificationErrorType.SDK_CRASH, "crash", adRequestParams);

        reportSaved("saved_a_crash", VerificationErrorType.APP_CRASH, "app_crash", adRequestParams);
    }

    // True when there is no nested cause, or when the nested cause's stack touches SDK classes
    public final boolean isAppCrash(@NonNull Exception e) {
        final Throwable cause = e.getCause();
        if (cause != null && cause.getCause() != null) {
            for (StackTraceElement stackTraceElement : cause.getCause().getStackTrace()) {
                String className = stackTraceElement.getClassName();
                if (className.startsWith("p.haeg.ads") || className.startsWith("com.mibefen")) {
                    return true;
                }
            }
            return false;
        } else return true;
    }

    /**
     * IOExceptions are never reported. The trace is written synchronously under keyName, which
     * reportSaved reads, and under keyName_last, which isNewError compares against next time.
     */
    public final boolean shouldReport(@NonNull Exception e, @NonNull String keyName) {
        if (isIoException(e)) {
            return false;
        }
        final String crushData = ClassUtils.stackTraceOf(e);
        if (!isNewError(keyName, crushData)) return false;
        LocalStorage.getInstance().putStringSync(keyName, crushData);
        LocalStorage.getInstance().putStringSync(keyName + "_last", crushData);
        return true;
    }

    // The same error as the last one is reported again only after 24 hours
    public final boolean isNewError(@NonNull String keyName, @NonNull String crushData) {
        final String lastException = LocalStorage.getInstance().getString(keyName + "_last", null);
        boolean shouldReport = true;
        // This is a substring match, so a trace containing the last stored one counts as the same
        // error. Example: 23 hours later the gap is 82,800,000 ms, which is not above 86,400,000,
        // so the error is held back.
        if (lastException != null && crushData.contains(lastException)) {
            final long lastReportTime = LocalStorage.getInstance().getLong(keyName + "_last_time", 0L);
            final long SLEEP_TIME = 24 * 60 * 60 * 1000;
            shouldReport = System.currentTimeMillis() - lastReportTime > SLEEP_TIME;
        }
        return shouldReport;
    }

    public final void reportSaved(@NonNull String keyName, @NonNull VerificationErrorType errorType, @NonNull String moduleType, @Nullable AdRequestData oldParams) {
        if (MibeFen.getContext() == null) return;
        final String exceptionSaved = LocalStorage.getInstance().getString(keyName, null);
        // Crash types need a saved trace, but other error types go on to upload even when nothing
        // is stored under keyName.
        if (exceptionSaved == null && (errorType == VerificationErrorType.SDK_CRASH || errorType == VerificationErrorType.APP_CRASH)) {
            return;
        }
        if (oldParams == null) {
            oldParams = new AdRequestData("", null);
        }
        // setData changes the caller's AdRequestData when one was given.
        oldParams.setData(ClassUtils.truncate(exceptionSaved, 0, 5000));
        CrashUploader.upload(keyName, errorType, moduleType, "", oldParams);
    }
}
