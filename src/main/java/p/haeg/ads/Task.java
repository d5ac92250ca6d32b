package p.haeg.ads;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

/** A background task with a result: runs its body once, reporting what it throws and answering null then. */
public class Task<T> implements ResettableCallable<T> {
    public Callable<T> body;

    public Task(@NonNull Callable<T> body) {
        this.body = body;
    }

    @Override
    public void resetState() {
        body = null;
    }

    @Override
    public T call() {
        try {
            Callable<T> current = body;
            return current != null ? current.call() : null;
        } catch (Exception | OutOfMemoryError e) {
            MibeFenLogger.reportThrowable(e);
            return null;
        }
    }
}
