/*
 * Error handler whose handle method returns false for any throwable passed in.
 */
package com.garlano.mytunerlib.storage;

import com.garlano.mytunerlib.flow2.errors.ErrorHandler;

public final class NoRetryErrorHandler implements ErrorHandler {
    @Override
    public boolean handle(Throwable error) { return false; }
}
