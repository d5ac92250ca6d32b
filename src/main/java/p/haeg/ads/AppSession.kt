/*
 * Builds supervisor scopes on Default with the SDK exception handler; lazyScope is made once and
 * shared, but primaryScope and secondaryScope return a new scope on every read.
 */
package p.haeg.ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

object AppSession {

    val lazyScope by lazy { createScope() }

    val primaryScope get() = createScope()
    val secondaryScope get() = createScope()

    /** A fresh scope for one ad wrapper, which cancels it when it clears. */
    val coroutineScope get() = createScope()

    private fun createScope() =
        CoroutineScope(SupervisorJob() + Dispatchers.Default + SdkUtils.getExceptionHandler())

    fun cancelScope(scope: CoroutineScope?) {
        scope?.cancel()
    }

    fun cancel(scope: CoroutineScope?) = cancelScope(scope)
}
