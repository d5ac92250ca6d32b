// Stand-in for the Digital Turbine (Fyber) SDK: no ad server; only the types and members that the ad-verification engine names.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullscreenUnitController {
    boolean isAvailable();
}
