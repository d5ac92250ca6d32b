package p.haeg.ads;

import java.util.concurrent.Callable;

/** A search run on the SDK's executor, its result handed to a callback. */
public class ObjectSearchTask<T> implements ResettableCallable<T> {
    private Callable<T> search;

    public ObjectSearchTask(Callable<T> search) {
        this.search = search;
    }

    @Override
    public T call() throws Exception {
        Callable<T> current = search;
        return current == null ? null : current.call();
    }

    @Override
    public void resetState() {
        search = null;
    }
}
