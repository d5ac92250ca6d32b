/*
 * Error handler that returns false for every throwable it is given, whatever its type.
 */
package com.garlano.mytunerlib.storage;

import com.garlano.mytunerlib.flow2.errors.ErrorHandler;

public final class NoRecoveryErrorHandler implements ErrorHandler {
    @Override
    public boolean handle(Throwable error) {
        return false;
    }
}
