// Stand-in for Google User Messaging Platform (UMP): no consent server; the region comes from UmpStandIn and the form is a plain local consent screen that writes an IAB TCF string.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener { void onConsentFormLoadSuccess(ConsentForm form); }
    public interface OnConsentFormLoadFailureListener { void onConsentFormLoadFailure(FormError error); }

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) { return ConsentInformation.get(context); }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success, OnConsentFormLoadFailureListener failure) {
        ConsentInformation information = ConsentInformation.get(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (information.isConsentFormAvailable()) success.onConsentFormLoadSuccess(new ConsentForm(information));
            else failure.onConsentFormLoadFailure(new FormError(FormError.ErrorCode.INVALID_OPERATION, "No available form can be built."));
        });
    }
}
