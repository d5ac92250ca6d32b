/*
 * Converts between raw values or failed kotlin.Result objects and the two MappedResult types,
 * where SuccessResult carries a Throwable and IdValue carries a value. runCatching builds a
 * MappedResult, and getOrThrow and getOrNull read one back.
 */
package com.garlano.mytunerlib.p.a.fetch;

import com.garlano.mytunerlib.pagecache.IdValue;
import com.garlano.mytunerlib.pagecache.MappedResult;
import com.garlano.mytunerlib.pagecache.SuccessResult;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;

public abstract class ResultWrapper {
    public static final Object getOrThrow(MappedResult mappedResult) {
        try {
            if (mappedResult instanceof SuccessResult) {
                // The stored error is rethrown as it is, checked or not, through the catch below.
                throw ((SuccessResult) mappedResult).error;
            } else if (mappedResult instanceof IdValue) {
                return ((IdValue) mappedResult).value;
            } else {
                // Any other MappedResult subtype fails with NoWhenBranchMatchedException, in both
                // getters.
                throw new NoWhenBranchMatchedException();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final Object getOrNull(MappedResult mappedResult) {
        IdValue idValue;
        if (mappedResult instanceof SuccessResult) {
            idValue = null;
        } else if (mappedResult instanceof IdValue) {
            idValue = (IdValue) mappedResult;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // A null return is ambiguous: it means either a failure or an IdValue holding null.
        return idValue != null ? idValue.value : null;
    }

    public static final MappedResult runCatching(Object result) {
        MappedResult mappedResult;
        try {
            // Throws the wrapped exception only when result is a failed kotlin.Result; a plain
            // value, null included, passes and becomes an IdValue.
            ResultKt.throwOnFailure(result);
            mappedResult = new IdValue(result);
        } catch (Throwable throwable) {
            mappedResult = new SuccessResult(throwable);
        }
        return mappedResult;
    }

    /** Takes the outcome of a clean-up step (a kotlin.Result): it is logged, a failure is not thrown on. */
    public static final void handle(Object result) {
        // String.valueOf turns a null result into the text null, so logging never throws on null.
        android.util.Log.d("ResultWrapper", String.valueOf(result));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
