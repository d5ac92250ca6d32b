// Stand-in for Huawei Mobile Services tasks: a task that holds its result or its failure.
package com.huawei.hmf.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T getResult() { return result; }
    public Exception getException() { return exception; }
}
