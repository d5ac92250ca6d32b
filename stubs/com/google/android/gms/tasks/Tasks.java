// Stand-in for Google Play services Tasks: a small task that completes once and hands its result to listeners on the main thread.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {}

    /** A task already completed with the result. */
    public static <T> Task<T> forResult(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    /** Waits for the task: its result, or its exception wrapped. */
    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        synchronized (task) {
            while (!task.isComplete()) task.wait();
        }
        if (task.getException() != null) throw new ExecutionException(task.getException());
        return task.getResult();
    }
}
