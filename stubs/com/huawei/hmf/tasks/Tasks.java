// Stand-in for Huawei Mobile Services tasks: a task that holds its result or its failure.
package com.huawei.hmf.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {}

    /** The task's result, or its failure wrapped. */
    public static <T> T await(Task<T> task) throws ExecutionException {
        if (task.getException() != null) throw new ExecutionException(task.getException());
        return task.getResult();
    }
}
