// Stand-in for the Google Cast SDK: no Cast device or receiver can be reached here, so no session ever starts.
package com.google.android.gms.dynamite;

public final class DynamiteModule {
    private DynamiteModule() {}

    public static class LoadingException extends Exception {
        public LoadingException(String message) { super(message); }
    }
}
