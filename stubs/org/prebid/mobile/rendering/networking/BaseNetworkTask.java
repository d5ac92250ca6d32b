// Stand-in for the Prebid Mobile SDK: no ad server; only the types and members that the ad-verification engine names.
package org.prebid.mobile.rendering.networking;

public class BaseNetworkTask {
    /** The body of the bid request's response. */
    public String responseString;
}
