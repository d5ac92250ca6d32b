/*
 * Adapts a Kotlin function into a LiveData Observer by forwarding each changed value to it.
 */
package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class PodcastDetailFragmentSamAndroidxLifecycleObserverClosure0(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hash follow the wrapped function, so two adapters around the same function
     * count as the same observer.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
