// Stand-in for Google User Messaging Platform (UMP): no consent server; the region comes from UmpStandIn and the form is a plain local consent screen that writes an IAB TCF string.
package com.google.android.ump;

public class ConsentDebugSettings {
}
