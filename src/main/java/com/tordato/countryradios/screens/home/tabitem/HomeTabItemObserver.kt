/*
 * Adapts a Kotlin lambda into a LiveData Observer and forwards each emitted value unchanged to the
 * wrapped function.
 */
package com.tordato.countryradios.screens.home.tabitem

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class HomeTabItemObserver<T : Any?>(
    private val function: (t: T) -> Unit
) : Observer<T>, FunctionAdapter {
    // Two adapters are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) functionDelegate == other.getFunctionDelegate() else false

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * The hash comes from the wrapped function so that it agrees with equals, and adapters around
     * one lambda match as keys.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
