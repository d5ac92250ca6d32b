// Stand-in for the IAB Open Measurement SDK (not served by a registry): no measurement service here; sessions and events are written to the Android log.
package com.iab.omid.library.displayio.adsession;

public final class AdSessionConfiguration {
    public final CreativeType creativeType;

    private AdSessionConfiguration(CreativeType creativeType) { this.creativeType = creativeType; }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType,
                                                                      Owner impressionOwner, Owner mediaOwner, boolean isolateVerificationScripts) {
        return new AdSessionConfiguration(creativeType);
    }
}
