// Stand-in for the Google Cast SDK: no Cast device or receiver can be reached here, so no session ever starts.
package com.google.android.gms.cast;

public class CastDevice {
}
