/*
 * Immutable holder of coroutine settings: timeout and interval values, a retry count, a scope, a
 * work dispatcher and a callback dispatcher, and two string keys, all exposed through getters.
 */
package p.haeg.ads;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class CoroutineConfig {

    public final long timeoutMs;
    public final long intervalMs;
    public final int retryCount;
    public final CoroutineScope scope;
    public final CoroutineDispatcher dispatcher;
    public final CoroutineDispatcher callbackDispatcher;
    public final String primaryKey;
    public final String secondaryKey;

    /**
     * Short form that uses Dispatchers.getDefault() for both the work dispatcher and the callback
     * dispatcher.
     */
    public CoroutineConfig(long timeoutMs, long intervalMs, int retryCount, CoroutineScope scope, String primaryKey, String secondaryKey) {
        this(timeoutMs, intervalMs, retryCount, scope, Dispatchers.getDefault(), Dispatchers.getDefault(), primaryKey, secondaryKey);
    }

    /**
     * No argument is checked, so nulls and negative values are stored exactly as given.
     */
    public CoroutineConfig(long timeoutMs, long intervalMs, int retryCount, CoroutineScope scope, CoroutineDispatcher dispatcher, CoroutineDispatcher callbackDispatcher, String primaryKey, String secondaryKey) {
        this.timeoutMs = timeoutMs;
        this.intervalMs = intervalMs;
        this.retryCount = retryCount;
        this.scope = scope;
        this.dispatcher = dispatcher;
        this.callbackDispatcher = callbackDispatcher;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
    }

    public final CoroutineDispatcher getCallbackDispatcher() {
        return callbackDispatcher;
    }

    public final CoroutineScope getScope() {
        return scope;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    /**
     * getTag returns secondaryKey; there is no separate tag field.
     */
    public final String getTag() {
        return secondaryKey;
    }

    public final long getTimeoutMs() {
        return timeoutMs;
    }

    public final long getIntervalMs() {
        return intervalMs;
    }

    public final CoroutineDispatcher getDispatcher() {
        return dispatcher;
    }

    public final String getPrimaryKey() {
        return this.primaryKey;
    }
}
