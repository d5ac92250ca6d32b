package com.garlano.mytunerlib.pagecache;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

/** The app process's lifecycle (ProcessLifecycleOwner's), which the SDK's recorders observe. */
public final class LifecycleRegistry {
    private final Lifecycle lifecycle;

    public LifecycleRegistry(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /** The lifecycle takes observers on the main thread only: from another thread the observer is added there. */
    public void addObserver(LifecycleObserver observer) {
        if (Looper.myLooper() == Looper.getMainLooper()) lifecycle.addObserver(observer);
        else new Handler(Looper.getMainLooper()).post(() -> lifecycle.addObserver(observer));
    }
}
