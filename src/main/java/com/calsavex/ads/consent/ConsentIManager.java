/*
 * Keeps the app's stored consent state and a live JSON copy of the IAB TCF values that a consent
 * platform writes to the default shared preferences. The constructor first fills the JSON object
 * from CMPStorage, then registers a listener on the default preferences so that each later change
 * to one of those keys refreshes just that entry. It then reads the consent states, wording,
 * timestamp and changed flag from the private "com.calsavex" preferences. The listener and the
 * getter share one JSON object, so callers holding it see later updates.
 */
package com.calsavex.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calsavex.ads.consent.iab.CMPStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentIManager {
    public SharedPreferences prefs;
    public long consentLastChangeTs;
    public String consentWording;
    public boolean consentChanged;
    public ConsentState state;
    public ConsentState gdpr;
    /**
     * Created once when the instance is built and never reassigned, so every reference handed out
     * by the getter or by extractIabConsentProps points at the object the listener keeps writing
     * to.
     */
    public JSONObject iabConsentProps = new JSONObject();

    /**
     * Holds the default preferences, where the IAB keys are read and watched; the consent fields
     * below come from the separate private file in prefs.
     */
    public SharedPreferences defaultPrefs;

    public ConsentIManager(Context context) {
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // This runs before the listener is registered, so the object holds a full snapshot first
        // and the listener only patches single keys after that.
        fillIabConsentProps(context);
        registerPrefsListener(defaultPrefs, context);
        prefs = context.getSharedPreferences("com.calsavex", Context.MODE_PRIVATE);

        // A missing key falls back to UNKNOWN's name, and a stored name that matches no constant
        // becomes UNKNOWN through parseState, so state is never left unset.
        state = parseState(prefs.getString("consentState", ConsentState.UNKNOWN.name()));
        gdpr = parseState(prefs.getString("gdpr", ConsentState.UNKNOWN.name()));
        // This field is read from the key "consentWordingChanged" and is empty when that key has
        // never been written.
        consentWording = prefs.getString("consentWordingChanged", "");
        // This is 0 when no change time has been stored.
        consentLastChangeTs = prefs.getLong("consentLastChangeTs", 0);
        consentChanged = prefs.getBoolean("consentChanged", false);
    }

    public ConsentState getState() {
        return state;
    }

    public ConsentState getGdpr() {
        return gdpr;
    }

    public JSONObject getIabConsentProps() {
        return iabConsentProps;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for a name that matches no constant, for
     * example "YES " with a trailing space, and that case maps to UNKNOWN. A null argument is not
     * caught here, because valueOf throws NullPointerException for it.
     */
    public final ConsentState parseState(String stateString) {
        try {
            return ConsentState.valueOf(stateString);
        } catch (IllegalArgumentException e) {
            return ConsentState.UNKNOWN;
        }
    }

    /**
     * Each put adds or replaces one entry under its IABTCF key, so calling this again refreshes
     * the snapshot in place. If a JSONException is thrown, the remaining puts after that key are
     * skipped and the entries already written stay.
     */
    public final void fillIabConsentProps(Context context) {
        try {
            iabConsentProps.put("IABTCF_CmpSdkID", CMPStorage.getCmpSdkId(context));
            iabConsentProps.put("IABTCF_CmpSdkVersion", CMPStorage.getCmpSdkVersion(context));
            iabConsentProps.put("IABTCF_PolicyVersion", CMPStorage.getTcfVersion(context));
            iabConsentProps.put("IABTCF_gdprApplies", CMPStorage.getGdprApplies(context));
            iabConsentProps.put("IABTCF_PublisherCC", CMPStorage.getPublisherCode(context));
            iabConsentProps.put("IABTCF_PurposeOneTreatment", CMPStorage.getPurposeOneTreatment(context));
            iabConsentProps.put("IABTCF_UseNonStandardStacks", CMPStorage.getUseNonStandardStacks(context));
            iabConsentProps.put("IABTCF_TCString", CMPStorage.getTcString(context));
            iabConsentProps.put("IABTCF_VendorConsents", CMPStorage.getVendorConsent(context));
            iabConsentProps.put("IABTCF_VendorLegitimateInterests", CMPStorage.getVendorLegitimateInterests(context));
            iabConsentProps.put("IABTCF_PurposeConsents", CMPStorage.getPurposeConsent(context));
            iabConsentProps.put("IABTCF_PurposeLegitimateInterests", CMPStorage.getPurposeLegitimateInterests(context));
            iabConsentProps.put("IABTCF_SpecialFeaturesOptIns", CMPStorage.getSpecialFeaturesOptIns(context));
            iabConsentProps.put("IABTCF_PublisherRestrictions", CMPStorage.getPublisherRestrictions(context));
            iabConsentProps.put("IABTCF_PublisherConsent", CMPStorage.getPublisherConsent(context));
            iabConsentProps.put("IABTCF_PublisherLegitimateInterests", CMPStorage.getPublisherLegitimateInterests(context));
            iabConsentProps.put("IABTCF_PublisherCustomPurposesConsents", CMPStorage.getPublisherCustomPurposesConsent(context));
            iabConsentProps.put("IABTCF_PublisherCustomPurposesLegitimateInterests", CMPStorage.getPublisherCustomPurposesLegitimateInterests(context));
        } catch (JSONException e) {
            Log.e("com.calsavex.ads.consent", e.getLocalizedMessage());
        }
    }

    // Keeps the IAB consent properties in sync with changes to the given preferences.
    public final void registerPrefsListener(final SharedPreferences sharedPrefs, final Context context) {
        // The listener fires for any key written to sharedPrefs, but it acts only on the eighteen
        // IABTCF keys listed below, the same set that fillIabConsentProps writes.
        sharedPrefs.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // A null key, which Android can pass when preferences are cleared, is filtered out
                // here because a switch on a null String throws NullPointerException. The equals
                // check limits updates to the instance this listener was registered on.
                if (prefs.equals(sharedPrefs) && key != null) {
                    try {
                        // Each case re-reads only the changed value through the matching
                        // CMPStorage getter and overwrites that one entry. For example, a new
                        // IABTCF_TCString replaces only that key. Keys not listed fall through the
                        // switch and leave the object unchanged.
                        switch (key) {
                            case "IABTCF_CmpSdkID":
                                // Goes through the static accessor to reach the outer instance's
                                // iabConsentProps, the same object returned by getIabConsentProps.
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_CmpSdkID", CMPStorage.getCmpSdkId(context));
                                break;
                            case "IABTCF_CmpSdkVersion":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_CmpSdkVersion", CMPStorage.getCmpSdkVersion(context));
                                break;
                            case "IABTCF_PolicyVersion":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_PolicyVersion", CMPStorage.getTcfVersion(context));
                                break;
                            case "IABTCF_gdprApplies":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_gdprApplies", CMPStorage.getGdprApplies(context));
                                break;
                            case "IABTCF_PublisherCC":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_PublisherCC", CMPStorage.getPublisherCode(context));
                                break;
                            case "IABTCF_PurposeOneTreatment":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_PurposeOneTreatment", CMPStorage.getPurposeOneTreatment(context));
                                break;
                            case "IABTCF_UseNonStandardStacks":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_UseNonStandardStacks", CMPStorage.getUseNonStandardStacks(context));
                                break;
                            case "IABTCF_TCString":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_TCString", CMPStorage.getTcString(context));
                                break;
                            case "IABTCF_VendorConsents":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_VendorConsents", CMPStorage.getVendorConsent(context));
                                break;
                            case "IABTCF_VendorLegitimateInterests":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_VendorLegitimateInterests", CMPStorage.getVendorLegitimateInterests(context));
                                break;
                            case "IABTCF_PurposeConsents":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_PurposeConsents", CMPStorage.getPurposeConsent(context));
                                break;
                            case "IABTCF_PurposeLegitimateInterests":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_PurposeLegitimateInterests", CMPStorage.getPurposeLegitimateInterests(context));
                                break;
                            case "IABTCF_SpecialFeaturesOptIns":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_SpecialFeaturesOptIns", CMPStorage.getSpecialFeaturesOptIns(context));
                                break;
                            case "IABTCF_PublisherRestrictions":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_PublisherRestrictions", CMPStorage.getPublisherRestrictions(context));
                                break;
                            case "IABTCF_PublisherConsent":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_PublisherConsent", CMPStorage.getPublisherConsent(context));
                                break;
                            case "IABTCF_PublisherLegitimateInterests":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_PublisherLegitimateInterests", CMPStorage.getPublisherLegitimateInterests(context));
                                break;
                            case "IABTCF_PublisherCustomPurposesConsents":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_PublisherCustomPurposesConsents", CMPStorage.getPublisherCustomPurposesConsent(context));
                                break;
                            case "IABTCF_PublisherCustomPurposesLegitimateInterests":
                                extractIabConsentProps(ConsentIManager.this).put("IABTCF_PublisherCustomPurposesLegitimateInterests", CMPStorage.getPublisherCustomPurposesLegitimateInterests(context));
                                break;

                        }
                    } catch (JSONException e) {
                        // A failed put is logged and the entry keeps its previous value.
                        Log.e("com.calsavex.ads.consent", e.getLocalizedMessage());
                    }
                }
            }
        });
    }

    /**
     * Returns the manager's own JSON object rather than a new one, so changes made through the
     * returned reference show up in the manager too.
     */
    public static JSONObject extractIabConsentProps(ConsentIManager manager) {
        return manager.iabConsentProps;
    }
}
