/*
 * Supplies the Cast framework's options. The receiver application ID comes from a string resource;
 * an empty value is only logged as a warning, so casting then has no receiver. No extra session
 * providers are offered.
 */
package com.garlano.coreprovider.cast;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.coreprovider.R;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

import timber.log.Timber;

public class GoogleCastOptionsProvider implements OptionsProvider {
    @NonNull
    @Override
    public CastOptions getCastOptions(Context context) {
        String chromecastAppId = context.getString(R.string.chromecast_app_id);
        if (chromecastAppId.isEmpty()) {
            Timber.w("Receiver application ID is not defined - casting will not work");
        }

        return new CastOptions.Builder().setReceiverApplicationId(chromecastAppId).build();
    }

    @Nullable
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(@NonNull Context context) {
        // Null means no session types beyond the default Cast session.
        return null;
    }
}
