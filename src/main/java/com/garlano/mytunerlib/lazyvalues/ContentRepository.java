/*
 * Declares an interface with no methods of its own.
 */
package com.garlano.mytunerlib.lazyvalues;

public interface ContentRepository {
}
