/*
 * Routes ad events from publishers to the handlers registered for each AdEvent, running every
 * handler in its own coroutine on the supplied scope. Handlers are stored type-erased as (Any?) ->
 * Unit, in lists keyed by event. subscribe, unsubscribe and both publish methods synchronize on
 * the bus instance, but clear does not. Removal matches the function value, so callers must pass
 * the same instance they subscribed with.
 */
package p.haeg.ads

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class EventBus(private val scope: CoroutineScope) {
    private val handlersByType = ConcurrentHashMap<AdEvent, MutableList<(Any?) -> Unit>>()

    @Synchronized
    fun <T> subscribe(event: AdEvent, fn: (T?) -> Unit) {
        // The cast is unchecked, so a handler receives whatever data publish is given, and a type
        // mismatch shows up only when the handler uses that data.
        @Suppress("UNCHECKED_CAST")
        handlersByType.getOrPut(event) { mutableListOf() }.add(fn as (Any?) -> Unit)
    }

    @Synchronized
    fun <T> unsubscribe(event: AdEvent, fn: (T?) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        handlersByType[event]?.remove(fn as (Any?) -> Unit)
    }

    fun unsubscribeListener(event: EventBusParams<*>?) {
        event?.let {
            unsubscribe(it.eventType, it.callback)
        }
    }

    fun subscribeListener(event: EventBusParams<*>?) {
        event?.let {
            subscribe(it.eventType, it.callback)
        }
    }

    fun unsubscribeAll(eventData: List<EventBusParams<*>>) {
        eventData.forEach { unsubscribe(it.eventType, it.callback) }
    }

    fun subscribeAll(eventData: List<EventBusParams<*>>) {
        eventData.forEach { subscribe(it.eventType, it.callback) }
    }

    @Synchronized
    fun publish(event: AdEvent, data: Any?) {
        // This returns without waiting for handlers. ensureActive skips a handler whose scope was
        // cancelled before it started.
        handlersByType[event]?.forEach { handler ->
            scope.launch {
                ensureActive()
                handler.invoke(data)
            }
        }
    }

    @Synchronized
    fun publishWithCallback(event: AdEvent, data: Any?, block: () -> Unit) {
        val handlers = handlersByType[event]
        if (handlers.isNullOrEmpty()) return block()
        // The counter counts completions of any kind, including failed or cancelled ones, so block
        // runs once after the last handler finishes. With three handlers, block runs when the
        // counter goes 3, 2, 1, 0.
        val remaining = AtomicInteger(handlers.size)
        handlers.forEach { handler ->
            scope.launch {
                ensureActive()
                handler.invoke(data)
            }.invokeOnCompletion {
                if (remaining.decrementAndGet() == 0) block()
            }
        }
    }

    fun clear(){
        handlersByType.clear()
    }
}
