/*
 * Base request that keeps a listener that is never null, substituting a no-op, and builds
 * callbacks that forward outcomes to the listener inherited from BaseRequest.
 */
package p.haeg.ads

/**
 * A null requestData becomes AdRequestData(false).
 */
abstract class AdStateMachine<T>(
    requestData: AdRequestData? = null,
    type: Class<T>? = null,
    eventListener: MediationEventListener<T>? = null
) : BaseRequest<T>(
    requestData ?: AdRequestData(false), type, eventListener
) {

    private var listener: MediationEventListener<T>

    fun getListener(): MediationEventListener<T> {
        return listener
    }

    fun getInheritedListener(): MediationEventListener<T>? {
        return this.mediationListener
    }

    init {
        // Falls back to a lambda calling ignoreResult, so getListener never returns null even when
        // mediationListener is null.
        listener = this.mediationListener ?: MediationEventListener<T> { eventType, tag, result -> ignoreResult(eventType, tag, result) }
    }

    fun createCallback(): AdCallback<T> {
        return object : AdCallback<T> {
            override fun onSuccess(tag: String, url: String?, response: T?) {
                MibeFenLogger.reportFlag("On Success For Url: $url response:$response", true)
                // Looked up at call time, so a listener set later still gets results; with no
                // inherited listener the outcome is dropped, because the no-op fallback is not
                // used here.
                resolveInheritedListener(this@AdStateMachine)?.let { inherited ->
                    inherited.onAdResult(
                        AdEventType.SUCCESS,
                        tag,
                        response
                    )
                }
            }

            override fun onError(url: String?, code: Int, message: String?) {
                MibeFenLogger.reportFlag("onFailure For Url: $url\tcode:$code,\n message: $message", true)
                // Failures go out as FAILURE_AND_STOP with a null tag and result; the code and
                // message reach only the log.
                resolveInheritedListener(this@AdStateMachine)?.let { inherited ->
                    inherited.onAdResult(
                        AdEventType.FAILURE_AND_STOP,
                        null,
                        null
                    )
                }
            }
        }
    }

    fun setListener(newListener: MediationEventListener<T>) {
        // Both fields are set so that getListener and the callbacks see the same listener.
        this.listener = newListener
        this.mediationListener = newListener
    }

    companion object {
        @JvmStatic
        fun <T> resolveInheritedListener(machine: AdStateMachine<T>): MediationEventListener<T>? =
            machine.getInheritedListener()

        @JvmStatic
        fun  ignoreResult(eventType: AdEventType, tag: String?, result: Any?) {}

    }
}
