/*
 * Holds the app-wide application context and a lazily built value; initialize records the context
 * and hands MapProvider.INSTANCE to StringCodec.
 */
package com.garlano.mytunerlib.lazyvalues;

import android.content.Context;

import com.garlano.mytunerlib.codec.StringCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class AppContextHolder {
    /**
     * Volatile, so a context stored by initialize on one thread is visible to readers on others.
     */
    public static volatile Context appContext;

    public static final Lazy lazyContext = LazyKt.lazy(RawConfigLoader.INSTANCE);

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();

        MapProvider listProvider = MapProvider.INSTANCE;
        StringCodec.mapProvider = listProvider;
    }
}
