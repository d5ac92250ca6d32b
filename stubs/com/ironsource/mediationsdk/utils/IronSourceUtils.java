// Stand-in for the ironSource SDK: no ad server; it only tells its version.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static String getSDKVersion() { return "7.5.1"; }
}
