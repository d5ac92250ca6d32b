/*
 * Severity levels for errors, each paired with a short string value, such as "warn" for
 * ErrorLevelWarning and "trackingError" for ErrorLevelTrackingError.
 */
package com.calsavex.ads.exceptions;

public enum ErrorLevel {
    ErrorLevelWarning("warn"),
    ErrorLevelFatal("fatal"),
    ErrorLevelError("error"),
    ErrorLevelTrackingError("trackingError");

    public final String value;

    ErrorLevel(String s) {
        this.value = s;
    }

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static ErrorLevel[] allLevels() {
        return new ErrorLevel[]{
                ErrorLevelWarning,
                ErrorLevelFatal,
                ErrorLevelError,
                ErrorLevelTrackingError
        };
    }

    public String getValue() {
        return this.value;
    }
}
