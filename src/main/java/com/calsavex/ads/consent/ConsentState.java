package com.calsavex.ads.consent;

/** The user's consent, stored by name in the prefs "com.calsavex". */
public enum ConsentState {
    UNKNOWN,
    YES,
    NO
}
