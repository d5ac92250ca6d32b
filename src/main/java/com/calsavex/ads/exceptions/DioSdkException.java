package com.calsavex.ads.exceptions;

/** The SDK was used wrongly (no such placement or request, not initialized). */
public class DioSdkException extends Exception {
    public DioSdkException(String message) {
        super(message);
    }
}
