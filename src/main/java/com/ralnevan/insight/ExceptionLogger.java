package com.ralnevan.insight;

import android.util.Log;

/**
 * Logs the crash library's own failures, which must never crash the app.
 */
public final class ExceptionLogger {
    private static final ExceptionLogger INSTANCE = new ExceptionLogger();

    private ExceptionLogger() {
    }

    public static ExceptionLogger getInstance() {
        return INSTANCE;
    }

    public void logException(String tag, Throwable e) {
        Log.e(tag, "crash library failure", e);
    }
}
