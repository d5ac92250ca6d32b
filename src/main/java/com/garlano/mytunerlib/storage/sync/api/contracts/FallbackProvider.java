/*
 * Supplies a fallback value from an online flag, as a Kotlin coroutine-style call.
 */
package com.garlano.mytunerlib.storage.sync.api.contracts;

import kotlin.coroutines.Continuation;

public interface FallbackProvider {

    Object fallbackValue(boolean isOnline, Continuation continuation);
}
