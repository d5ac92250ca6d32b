/*
 * Declares a memberless interface, so implementers need define no methods.
 */
package com.garlano.mytunerlib.location.manager;

public interface LocationService {
}
