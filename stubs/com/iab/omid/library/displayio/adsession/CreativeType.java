// Stand-in for the IAB Open Measurement SDK (not served by a registry): no measurement service here; sessions and events are written to the Android log.
package com.iab.omid.library.displayio.adsession;

public enum CreativeType { HTML_DISPLAY, VIDEO }
