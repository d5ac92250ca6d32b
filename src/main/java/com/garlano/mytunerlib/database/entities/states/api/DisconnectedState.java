package com.garlano.mytunerlib.database.entities.states.api;

/** Circuit state with code 1. */
public final class DisconnectedState extends ApiRequest {
    public static final DisconnectedState INSTANCE = new DisconnectedState();

    private DisconnectedState() {
        super(1);
    }
}
