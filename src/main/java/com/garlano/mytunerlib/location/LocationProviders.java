/*
 * Holds one lazily created provider, built by LocationProviderInitializer on the first getProvider
 * call and reused afterwards; Kotlin's lazy is synchronized by default.
 */
package com.garlano.mytunerlib.location;

import com.garlano.mytunerlib.pagecache.LifecycleRegistry;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LocationProviders {
    public static final Lazy providerDelegate = LazyKt.lazy(LocationProviderInitializer.INSTANCE);

    public static final LifecycleRegistry getProvider() {
        // Throws ClassCastException if the initializer yields anything other than a
        // LifecycleRegistry.
        return (LifecycleRegistry) providerDelegate.getValue();
    }
}
