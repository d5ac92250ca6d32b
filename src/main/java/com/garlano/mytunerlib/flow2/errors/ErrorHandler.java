package com.garlano.mytunerlib.flow2.errors;

/** Decides whether an error that the SDK met is handled (true) or passed on (false). */
public interface ErrorHandler {
    boolean handle(Throwable error);
}
