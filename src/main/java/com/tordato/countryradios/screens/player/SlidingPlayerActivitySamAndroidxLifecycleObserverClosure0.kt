/*
 * Adapts a lambda to a lifecycle Observer that forwards each value to it. Equality and hash code
 * follow the wrapped function, so two wrappers around the same function match in equals- and
 * hash-based lookups.
 */
package com.tordato.countryradios.screens.player

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class SlidingPlayerActivitySamAndroidxLifecycleObserverClosure0(
    private val function: (value: Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter)
            getFunctionDelegate() == other.getFunctionDelegate()
        else
            false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
