/*
 * Extends Error rather than Exception, so it needs no throws clause and catch (Exception) blocks
 * do not intercept it.
 */
package com.calsavex.ads.exceptions;

public class DIOError extends Error {
    public DioErrorCode code;

    public DIOError(DioErrorCode code, String message) {
        super(message);
        this.code = code;
    }
}
