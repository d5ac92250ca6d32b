// Stand-in for the Amazon Publisher Services AdMob custom event: only named as a class literal, to key the network extras of a Google Mobile Ads request.
package com.amazon.admob_adapter;

public class APSAdMobCustomEvent {
}
