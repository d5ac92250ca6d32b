package p.haeg.ads

data class EventBusParams<T>(val event: AdEvent, val callback: (T) -> Unit)
