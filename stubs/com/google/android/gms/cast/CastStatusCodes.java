// Stand-in for the Google Cast SDK: no Cast device or receiver can be reached here, so no session ever starts.
package com.google.android.gms.cast;

public final class CastStatusCodes {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 7;
    public static final int INTERRUPTED = 14;
    public static final int TIMEOUT = 15;
    public static final int CANCELED = 2002;
    public static final int NOT_ALLOWED = 2003;

    private CastStatusCodes() {}

    public static String getStatusCodeString(int code) {
        switch (code) {
            case SUCCESS: return "SUCCESS";
            case NETWORK_ERROR: return "NETWORK_ERROR";
            case INTERRUPTED: return "INTERRUPTED";
            case TIMEOUT: return "TIMEOUT";
            case CANCELED: return "CANCELED";
            case NOT_ALLOWED: return "NOT_ALLOWED";
            default: return "unknown status code: " + code;
        }
    }
}
