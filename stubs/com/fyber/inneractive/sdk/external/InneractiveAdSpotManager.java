// Stand-in for the Digital Turbine (Fyber) SDK: no ad server; only the types and members that the ad-verification engine names.
package com.fyber.inneractive.sdk.external;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the ad spots by id; no spot is created here, as there is no ad server. */
public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager INSTANCE = new InneractiveAdSpotManager();
    private final Map<String, InneractiveAdSpot> spots = new ConcurrentHashMap<>();

    public static InneractiveAdSpotManager get() { return INSTANCE; }
}
