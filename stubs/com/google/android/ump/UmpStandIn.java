// Stand-in for Google User Messaging Platform (UMP): no consent server; the region comes from UmpStandIn and the form is a plain local consent screen that writes an IAB TCF string.
package com.google.android.ump;

/** Settings of the stand-in: whether the device counts as inside the EEA, and an error code that info updates fail with (0: none). */
public final class UmpStandIn {
    public static volatile boolean inEea = true;
    public static volatile int failUpdatesWith = 0;

    private UmpStandIn() {}
}
