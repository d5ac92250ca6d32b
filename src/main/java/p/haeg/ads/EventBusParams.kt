/*
 * Pairs an AdEvent type with the callback receiving its nullable payload.
 */
package p.haeg.ads

data class EventBusParams<T>(val eventType: AdEvent, val callback: (T?) -> Unit)
