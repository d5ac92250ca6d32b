// Stand-in for the Google Cast SDK: no Cast device or receiver can be reached here, so no session ever starts.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Set up, like the real framework, from the OptionsProvider that the app's manifest names. */
public class CastContext {
    public static final String OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private static CastContext instance;

    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext(CastOptions options) { castOptions = options; }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance != null) return instance;
        try {
            Context app = context.getApplicationContext();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String name = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER_KEY);
            if (name == null) throw new IllegalStateException("The fully qualified name of the implementation of OptionsProvider must be provided as a metadata in the AndroidManifest.xml with key " + OPTIONS_PROVIDER_KEY + ".");
            OptionsProvider provider = (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
            instance = new CastContext(provider.getCastOptions(app));
            return instance;
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
    }

    public static synchronized CastContext getSharedInstance() {
        if (instance == null) throw new IllegalStateException("CastContext is not initialized");
        return instance;
    }

    public CastOptions getCastOptions() { return castOptions; }

    public SessionManager getSessionManager() { return sessionManager; }
}
