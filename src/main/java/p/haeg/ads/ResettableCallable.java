package p.haeg.ads;

import java.util.concurrent.Callable;

/**
 * A Callable that can also clear its state through resetState.
 */
public interface ResettableCallable<T> extends Callable<T> {
	void resetState();
}
