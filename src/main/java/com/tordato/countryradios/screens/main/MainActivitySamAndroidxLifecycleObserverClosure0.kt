/*
 * Adapts a plain Kotlin function to a LiveData Observer, so each emitted value is passed straight
 * to that function.
 */
package com.tordato.countryradios.screens.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MainActivitySamAndroidxLifecycleObserverClosure0<T>(
    private val function: (T) -> Unit,
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    /**
     * The hash also comes from the wrapped function, which keeps it consistent with equals for
     * hash-based collections.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
