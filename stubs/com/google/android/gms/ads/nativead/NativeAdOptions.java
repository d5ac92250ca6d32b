// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    public static final int ADCHOICES_BOTTOM_LEFT = 3;

    private final int adChoicesPlacement;

    private NativeAdOptions(int adChoicesPlacement) { this.adChoicesPlacement = adChoicesPlacement; }

    public int getAdChoicesPlacement() { return adChoicesPlacement; }

    public static final class Builder {
        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;

        public Builder setAdChoicesPlacement(int placement) { adChoicesPlacement = placement; return this; }
        public NativeAdOptions build() { return new NativeAdOptions(adChoicesPlacement); }
    }
}
