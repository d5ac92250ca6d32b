package com.garlano.mytunerlib.pagecache.registry;

import com.garlano.mytunerlib.pagecache.Providers;

/** The process-wide Providers of the SDK. */
public abstract class LazyMap {
    private static final Providers PROVIDERS = new Providers();

    public static Providers getProviders() {
        return PROVIDERS;
    }
}
