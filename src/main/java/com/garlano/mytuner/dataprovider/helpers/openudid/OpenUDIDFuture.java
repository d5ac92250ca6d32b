/*
 * Adapts the asynchronous OpenUDID_manager.sync callback into a Future. Construction starts the
 * sync with this object as listener, and openUDIDInitialized puts the id into a one-slot blocking
 * queue and marks the state DONE. get takes the value and puts it back, so every later get sees it
 * too.
 */
package com.garlano.mytuner.dataprovider.helpers.openudid;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class OpenUDIDFuture implements Future<String >, OpenUDID_manager.OpenUDIDListener {
    public enum State {
        WAITING,
        DONE,
        CANCELLED
    }

    private final BlockingQueue<String> openUDIDValue = new ArrayBlockingQueue<>(1);
    private volatile OpenUDIDFuture.State state = OpenUDIDFuture.State.WAITING;

    public OpenUDIDFuture(Context context) {
        OpenUDID_manager.sync(context, this);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only the state changes; the sync keeps running and a blocked get is not released.
        state = OpenUDIDFuture.State.CANCELLED;
        return true;
    }

    @Override
    public boolean isCancelled() {
        return state == OpenUDIDFuture.State.CANCELLED;
    }

    @Override
    public boolean isDone() {
        return state == OpenUDIDFuture.State.DONE;
    }

    @Override
    public String get() throws InterruptedException, ExecutionException {
        String value = openUDIDValue.take();
        // Put back so the one-slot queue still holds the id for the next get.
        openUDIDValue.offer(value);
        return value;
    }

    @Override
    public String get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        String value = openUDIDValue.poll(timeout, unit);
        // poll returns null on timeout, which is turned into TimeoutException.
        if (value == null) {
            throw new TimeoutException();
        }
        openUDIDValue.offer(value);
        return value;
    }

    @Override
    public void openUDIDInitialized(String openUDID) {
        try {
            this.openUDIDValue.put(openUDID);
            this.state = OpenUDIDFuture.State.DONE;
        } catch (InterruptedException ignored) {
        }
    }
}
