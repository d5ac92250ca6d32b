/*
 * Interface with no members, so implementers need to provide nothing.
 */
package com.garlano.mytunerlib.location;

public interface LocationTracker {
}
