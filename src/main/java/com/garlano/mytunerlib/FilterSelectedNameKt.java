/*
 * Wraps a Kotlin Function1 as a FilterSelectedName whose remindersChannel passes the boxed int to
 * invoke and ignores the result.
 */
package com.garlano.mytunerlib;

import kotlin.jvm.functions.Function1;

public final class FilterSelectedNameKt {
    public static final FilterSelectedName FilterSelectedName(final Function1 function1) {
        return function1::invoke;
    }
}
