package com.zalrobex.weplansdk

import java.util.concurrent.CopyOnWriteArrayList

/** The SDK's events (sampling start, end and stop) handed to the parts that follow them. */
object SdkEventBus {
    val eventBus = EventBus()

    class EventBus {
        private val listeners = CopyOnWriteArrayList<(Any) -> Unit>()

        fun register(listener: (Any) -> Unit) {
            listeners.add(listener)
        }

        fun unregister(listener: (Any) -> Unit) {
            listeners.remove(listener)
        }

        fun post(event: Any) {
            listeners.forEach { it(event) }
        }
    }
}
