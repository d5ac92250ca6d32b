/*
 * FallbackProvider whose result is a fixed error value, whatever it is passed.
 */
package com.garlano.mytunerlib.sync;

import com.garlano.mytunerlib.pagecache.SuccessResult;
import com.garlano.mytunerlib.storage.sync.api.contracts.FallbackProvider;

import kotlin.coroutines.Continuation;

/**
 * Fallback que siempre devuelve un error por falta de app_group_id.
 */
public final class AppGroupIdFallback implements FallbackProvider {
    @Override
    public final Object fallbackValue(boolean goNext, Continuation continuation) {
        // Both arguments are ignored and the call returns at once; the exception is wrapped in
        // SuccessResult, not thrown, with the class's simple name followed by app_group_id as its
        // message.
        return new SuccessResult(new IllegalStateException(AppGroupIdFallback.class.getSimpleName().concat(" app_group_id")));
    }
}
