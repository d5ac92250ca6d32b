/*
 * Adapts a Kotlin lambda to a LiveData Observer; equality and hash code come from the wrapped
 * lambda, so two adapters around the same function compare equal.
 */
package com.tordato.countryradios.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class SearchResultsFullFragmentSamAndroidxLifecycleObserverClosure0(private val function: (t: Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter
                && functionDelegate == other.functionDelegate
    }

    override fun hashCode() = functionDelegate.hashCode();
}
