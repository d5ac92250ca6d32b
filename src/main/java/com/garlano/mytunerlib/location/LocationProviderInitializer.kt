package com.garlano.mytunerlib.location

import androidx.lifecycle.ProcessLifecycleOwner
import com.garlano.mytunerlib.pagecache.LifecycleRegistry

/** Makes LocationProviders' registry over the process lifecycle. */
object LocationProviderInitializer : () -> LifecycleRegistry {
    override fun invoke() = LifecycleRegistry(ProcessLifecycleOwner.get().lifecycle)
}
