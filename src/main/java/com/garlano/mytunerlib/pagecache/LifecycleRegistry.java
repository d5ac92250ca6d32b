package com.garlano.mytunerlib.pagecache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

/** The app process's lifecycle (ProcessLifecycleOwner's), which the SDK's recorders observe. */
public final class LifecycleRegistry {
    private final Lifecycle lifecycle;

    public LifecycleRegistry(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void addObserver(LifecycleObserver observer) {
        lifecycle.addObserver(observer);
    }
}
