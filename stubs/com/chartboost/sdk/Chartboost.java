// Stand-in for the Chartboost SDK: no ad server; it only tells its version.
package com.chartboost.sdk;

public class Chartboost {
    public static String getSDKVersion() { return "9.4.1"; }
}
