/*
 * Single shared gate that decides whether the SDK may generate data, allowing it only when the
 * host's SDK settings are not in debug mode.
 */
package com.zalrobex.sdk.core.repository.sqlite;

import android.content.Context;

import androidx.annotation.Keep;

import com.zalrobex.weplansdk.Sdk;

@Keep
public final class SdkDatabaseAvailability {

    public static final SdkDatabaseAvailability INSTANCE = new SdkDatabaseAvailability();

    private SdkDatabaseAvailability() {
    }

    private final boolean isAppHostInRelease(Context context) {
        // It's false if is NOT in Release
        return !Sdk.get(context).getSettings().isDebug();
    }

    public final boolean canGenerateData(Context context) {
        // Activate when in Release
        return isAppHostInRelease(context);
    }

}
