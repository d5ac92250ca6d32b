package p.haeg.ads;

import androidx.annotation.Nullable;

/**
 * A generic callback interface for handling asynchronous operations.
 *
 * @param <R> The type of the result.
 */
public interface Callback<R> {
    void onResult(@Nullable R result);
}
