package p.haeg.ads

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class EventBus(private val scope: CoroutineScope) {
    private val handlersByType = ConcurrentHashMap<AdEvent, MutableList<(Any?) -> Unit>>()

    @Synchronized
    fun <T> subscribe(event: AdEvent, fn: (T?) -> Unit) {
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
        handlersByType[event]?.forEach { handler ->
            scope.launch {
                ensureActive()
                handler.invoke(data)
            }
        }
    }

    @Synchronized
    fun publishWithCallback(event: AdEvent, data: Any?, block: () -> Unit) {
        if (handlersByType[event].isNullOrEmpty()) return block()
        handlersByType[event]?.forEach { handler ->
            scope.launch {
                ensureActive()
                handler.invoke(data)
            }.invokeOnCompletion {
                block()
            }
        }
    }

    fun clear(){
        handlersByType.clear()
    }
}
