// Stand-in for Google Play services Tasks: a small task that completes once and hands its result to listeners on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    Task() {}

    public synchronized boolean isComplete() { return complete; }
    public synchronized boolean isSuccessful() { return complete && exception == null; }
    public synchronized T getResult() { return result; }
    public synchronized Exception getException() { return exception; }
    /** This stand-in's tasks are never cancelled. */
    public boolean isCanceled() { return false; }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return whenComplete(() -> { if (exception == null) listener.onSuccess(result); });
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return whenComplete(() -> { if (exception != null) listener.onFailure(exception); });
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return whenComplete(() -> listener.onComplete(this));
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        return whenComplete(() -> { if (!activity.isDestroyed()) listener.onComplete(this); });
    }

    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        return whenComplete(() -> executor.execute(() -> listener.onComplete(this)));
    }

    private synchronized Task<T> whenComplete(Runnable action) {
        if (complete) new Handler(Looper.getMainLooper()).post(action);
        else waiting.add(action);
        return this;
    }

    synchronized void complete(T value, Exception error) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        result = value;
        exception = error;
        notifyAll();
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable action : waiting) main.post(action);
        waiting.clear();
    }
}
