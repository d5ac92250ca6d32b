// Stand-in for the older Google consent SDK: no consent server; the status is kept on the device and the location is unknown unless a debug geography is set.
package com.google.ads.consent;

public enum DebugGeography { DEBUG_GEOGRAPHY_DISABLED, DEBUG_GEOGRAPHY_EEA, DEBUG_GEOGRAPHY_NOT_EEA }
