/*
 * Reads consent values from the app's default SharedPreferences under fixed IABTCF_ keys and
 * returns each one as a string. Every getter delegates to readPreference. That method reads the
 * key as a String first, falls back to reading it as an int, and turns a missing, unreadable or
 * sentinel value into the empty string, so callers never receive null.
 */
package com.calsavex.ads.consent.iab;

import android.content.Context;
import android.preference.PreferenceManager;

public class CMPStorage {

    /**
     * If the key is stored as an int, getString throws ClassCastException, which sends control to
     * the int branch, so a stored int 1 comes back as "1". If the key is absent, getString returns
     * its "" default directly and the int branch is never reached.
     */
    public static String readPreference(String key, Context context) {
        String value;
        try {
            value = PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .getString(key, "");
        } catch (Exception e) {
            // The value may be stored as an int; 404 marks a missing entry
            try {
                value = String.valueOf(PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .getInt(key, 404));
            } catch (Exception ex) {
                // Reached when the stored value is neither a String nor an int, for example a
                // boolean or a long; the caller then gets the empty string.
                value = null;
            }
        }
        // A stored String "404" is also mapped to "" here, because this check cannot tell it apart
        // from the int sentinel.
        return value != null && !value.equals("404") ? value : "";
    }

    public static String getCmpSdkId(Context context) {
        return readPreference("IABTCF_CmpSdkID", context);
    }

    public static String getCmpSdkVersion(Context context) {
        return readPreference("IABTCF_CmpSdkVersion", context);
    }

    public static String getGdprApplies(Context context) {
        return readPreference("IABTCF_gdprApplies", context);
    }

    public static String getPublisherCode(Context context) {
        return readPreference("IABTCF_PublisherCC", context);
    }


    public static String getPublisherConsent(Context context) {
        return readPreference("IABTCF_PublisherConsent", context);
    }

    public static String getPublisherCustomPurposesConsent(Context context) {
        return readPreference("IABTCF_PublisherCustomPurposesConsents", context);
    }

    public static String getPublisherCustomPurposesLegitimateInterests(Context context) {
        return readPreference("IABTCF_PublisherCustomPurposesLegitimateInterests", context);
    }


    public static String getPublisherLegitimateInterests(Context context) {
        return readPreference("IABTCF_PublisherLegitimateInterests", context);
    }

    public static String getPublisherRestrictions(Context context) {
        return readPreference("IABTCF_PublisherRestrictions", context);
    }

    public static String getPurposeConsent(Context context) {
        return readPreference("IABTCF_PurposeConsents", context);
    }

    public static String getPurposeLegitimateInterests(Context context) {
        return readPreference("IABTCF_PurposeLegitimateInterests", context);
    }

    public static String getPurposeOneTreatment(Context context) {
        return readPreference("IABTCF_PurposeOneTreatment", context);
    }

    public static String getSpecialFeaturesOptIns(Context context) {
        return readPreference("IABTCF_SpecialFeaturesOptIns", context);
    }

    public static String getTcString(Context context) {
        return readPreference("IABTCF_TCString", context);
    }

    public static String getTcfVersion(Context context) {
        return readPreference("IABTCF_PolicyVersion", context);
    }

    public static String getUseNonStandardStacks(Context context) {
        return readPreference("IABTCF_UseNonStandardStacks", context);
    }

    public static String getVendorConsent(Context context) {
        return readPreference("IABTCF_VendorConsents", context);
    }

    public static String getVendorLegitimateInterests(Context context) {
        return readPreference("IABTCF_VendorLegitimateInterests", context);
    }

}
