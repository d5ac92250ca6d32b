// Stand-in for the Amazon Publisher Services SDK: no ad server; registration, slots and consent are kept and logged (tag "AmazonAds").
package com.amazon.device.ads;

public enum DTBAdNetwork { GOOGLE_AD_MANAGER, ADMOB, MAX, OTHER }
