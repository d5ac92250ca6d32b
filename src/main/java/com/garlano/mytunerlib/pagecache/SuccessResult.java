package com.garlano.mytunerlib.pagecache;

/** The outcome of an SDK step that failed: it holds the error (its value). */
public final class SuccessResult {
    public final Throwable error;

    public SuccessResult(Throwable error) {
        this.error = error;
    }

    public Throwable getValue() {
        return error;
    }
}
