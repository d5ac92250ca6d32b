package com.garlano.mytunerlib.model.engine.api;

/**
 * Marker interface for player engines.
 */
public interface Engine {
}
