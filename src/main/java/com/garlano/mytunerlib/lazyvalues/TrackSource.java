/*
 * Declares an interface that adds nothing to Listener, so implementers take on only Listener's
 * contract.
 */
package com.garlano.mytunerlib.lazyvalues;

import com.garlano.mytunerlib.permissions.state.flow.checks.Listener;

public interface TrackSource extends Listener {
}
