// Stand-in for the Meta Audience Network SDK: no ad server; only the types and members that the ad-verification engine names.
package com.facebook.ads;

public class AdError {
}
