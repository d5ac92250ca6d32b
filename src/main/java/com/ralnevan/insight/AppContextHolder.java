package com.ralnevan.insight;

import android.content.Context;

/**
 * The application context of this process, set once by the host app when it starts the crash library.
 */
public final class AppContextHolder {
    private static volatile Context context;

    private AppContextHolder() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        context = value == null ? null : value.getApplicationContext();
    }
}
