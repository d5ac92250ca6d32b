/*
 * Lists the kinds of ad creative, each tied to a fixed integer code, and hands out the whole set
 * as a fresh array.
 */
package p.haeg.ads;

public enum AdCreativeType2 {
    UNIFIED_NATIVE_AD(1),
    UNIFIED_NATIVE_AD_WITH_VIDEO(2),
    NATIVE_CUSTOM_TEMPLATE_AD(3),
    NATIVE_CUSTOM_TEMPLATE_AD_WITH_VIDEO(7),
    NATIVE_AD(4),
    NATIVE_BANNER_AD(5),
    INTERSTITIAL_AD_JSON(6),
    REWARDED_AD_HTML(8),
    REWARDED_AD_MRAID(9),
    REWARDED_AD_VAST(10),
    REWARDED_AD_JSON(11),
    INTERSTITIAL_VAST(12),
    NATIVE_VAST(13),
    REWARDED_INTERSTITIAL_AD_HTML(14);


    /**
     * Codes do not follow declaration order: NATIVE_CUSTOM_TEMPLATE_AD_WITH_VIDEO is fourth but
     * carries 7, and NATIVE_AD is fifth but carries 4, so ordinal() cannot stand in for this
     * value.
     */
    public final int typeCode;


    AdCreativeType2(int typeCode) {
        this.typeCode = typeCode;
    }
    public static AdCreativeType2[] getAll() {
        // Builds a new array on each call, in declaration order, so a caller may change it without
        // touching any other caller's copy.
        return new AdCreativeType2[]{
                UNIFIED_NATIVE_AD,
                UNIFIED_NATIVE_AD_WITH_VIDEO,
                NATIVE_CUSTOM_TEMPLATE_AD,
                NATIVE_CUSTOM_TEMPLATE_AD_WITH_VIDEO,
                NATIVE_AD,
                NATIVE_BANNER_AD,
                INTERSTITIAL_AD_JSON,
                REWARDED_AD_HTML,
                REWARDED_AD_MRAID,
                REWARDED_AD_VAST,
                REWARDED_AD_JSON,
                INTERSTITIAL_VAST,
                NATIVE_VAST,
                REWARDED_INTERSTITIAL_AD_HTML

        };
    }

    public int getTypeCode() {
        return typeCode;
    }


}
