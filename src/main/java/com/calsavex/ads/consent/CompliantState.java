package com.calsavex.ads.consent;

/** Whether the app's user is to be treated as a child. */
public enum CompliantState {
    UNKNOWN,
    COMPLIANT,
    NOT_COMPLIANT
}
