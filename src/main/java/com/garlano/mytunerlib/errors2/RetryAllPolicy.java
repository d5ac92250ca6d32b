/*
 * Error handler policy that reports every throwable, whatever its type or cause, as recoverable.
 */
package com.garlano.mytunerlib.errors2;

import com.garlano.mytunerlib.flow2.errors.ErrorHandler;

public final class RetryAllPolicy implements ErrorHandler {

    @Override
    public boolean handle(Throwable throwable) {
        return true;
    }
}
