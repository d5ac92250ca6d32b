/*
 * Coroutine context element registered under the CoroutineExceptionHandler key that logs a severe
 * flag and then the throwable for every uncaught coroutine exception, without rethrowing it.
 */
package p.haeg.ads

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class LoggingExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MibeFenLogger.reportSevereFlag("DefaultCoroutineExceptionHandler =>", true)
        MibeFenLogger.reportThrowable(exception)
    }
}
