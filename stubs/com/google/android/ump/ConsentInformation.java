// Stand-in for Google User Messaging Platform (UMP): no consent server; the region comes from UmpStandIn and the form is a plain local consent screen that writes an IAB TCF string.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener { void onConsentInfoUpdateSuccess(); }
    public interface OnConsentInfoUpdateFailureListener { void onConsentInfoUpdateFailure(FormError error); }

    private static final String KEY_STATUS = "status";
    private static final String KEY_FORM = "form_available";
    private static ConsentInformation instance;
    private final Context appContext;
    private final SharedPreferences store;

    private ConsentInformation(Context context) {
        appContext = context.getApplicationContext();
        store = appContext.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    static synchronized ConsentInformation get(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) instance = new ConsentInformation(context);
        return instance;
    }

    public int getConsentStatus() { return store.getInt(KEY_STATUS, ConsentStatus.UNKNOWN); }

    public boolean isConsentFormAvailable() { return store.getBoolean(KEY_FORM, false); }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            int error = UmpStandIn.failUpdatesWith;
            if (error != 0) {
                failure.onConsentInfoUpdateFailure(new FormError(error, "Consent info update failed (stand-in)."));
                return;
            }
            int status;
            if (!UmpStandIn.inEea) status = ConsentStatus.NOT_REQUIRED;
            else status = getConsentStatus() == ConsentStatus.OBTAINED ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
            store.edit().putInt(KEY_STATUS, status).putBoolean(KEY_FORM, UmpStandIn.inEea).commit();
            success.onConsentInfoUpdateSuccess();
        });
    }

    void markObtained() { store.edit().putInt(KEY_STATUS, ConsentStatus.OBTAINED).commit(); }

    public void reset() { store.edit().clear().commit(); }
}
