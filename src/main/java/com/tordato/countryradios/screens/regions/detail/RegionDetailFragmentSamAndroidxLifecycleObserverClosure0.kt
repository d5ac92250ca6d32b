/*
 * Lets a plain function be registered as a LiveData Observer, with onChanged passing each emitted
 * value to it untyped as Any?.
 */
package com.tordato.countryradios.screens.regions.detail

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer adapter around a function; equal to any adapter wrapping the same function
class RegionDetailFragmentSamAndroidxLifecycleObserverClosure0(
    val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        // Both type checks are needed: only a FunctionAdapter exposes getFunctionDelegate, and a
        // non-Observer adapter is never equal.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Hashing the delegate keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
