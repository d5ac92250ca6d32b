package com.garlano.mytunerlib.database.entities.states.api;

/** The state of a circuit row, stored as its code (the position in the states' list). */
public abstract class ApiRequest {
    public final int code;

    protected ApiRequest(int code) {
        this.code = code;
    }
}
