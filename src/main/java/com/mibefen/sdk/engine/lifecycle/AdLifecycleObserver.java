package com.mibefen.sdk.engine.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;

/** Watches the lifecycle that an ad view lives in, for LifecycleObserverRegistry. */
public class AdLifecycleObserver implements DefaultLifecycleObserver {
    private final WeakReference<Object> adReference;
    private final WeakReference<Lifecycle> lifecycleReference;

    public AdLifecycleObserver(Object ad, Lifecycle lifecycle) {
        adReference = new WeakReference<>(ad);
        lifecycleReference = new WeakReference<>(lifecycle);
        if (lifecycle != null) lifecycle.addObserver(this);
    }

    public WeakReference<Object> getAdReference() { return adReference; }

    public WeakReference<Lifecycle> getLifecycleReference() { return lifecycleReference; }

    /** The ad was stopped: nothing more to watch. */
    public void onStopped() {
        release();
    }

    public void release() {
        Lifecycle lifecycle = lifecycleReference.get();
        if (lifecycle != null) lifecycle.removeObserver(this);
        lifecycleReference.clear();
    }
}
