package com.calsavex.ads.exceptions;

/** An error inside the SDK, with its level. */
public class DioSdkInternalException extends Exception {
    public final ErrorLevel level;

    public DioSdkInternalException(String message, ErrorLevel level) {
        super(message);
        this.level = level;
    }
}
