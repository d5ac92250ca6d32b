package com.garlano.mytunerlib.database.entities.states.api;

/** Circuit state with code 0. */
public final class AvailableState extends ApiRequest {
    public static final AvailableState INSTANCE = new AvailableState();

    private AvailableState() {
        super(0);
    }
}
