package com.garlano.mytunerlib.permissions.state.flow.checks;

/** The type of the SDK's track sources (TrackSource). */
public interface Listener {
}
