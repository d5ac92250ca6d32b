// Stand-in for the InMobi SDK: no ad server; only the types and members that the ad-verification engine names.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
