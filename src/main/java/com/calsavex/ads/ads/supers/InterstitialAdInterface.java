/*
 * Empty interface with no methods; implementing it only tags a class with this type.
 */
package com.calsavex.ads.ads.supers;

public interface InterstitialAdInterface {
}
