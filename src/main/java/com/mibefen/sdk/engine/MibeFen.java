package com.mibefen.sdk.engine;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mibefen.sdk.adapter.AdQualityAdapterManager;
import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.engine.listeners.AHListener;
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener;
import com.mibefen.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;

/**
 * Facade of the ad-verification SDK: initialize starts its engine (p/haeg/ads). The ads themselves are not handed
 * to the engine yet: nothing is watched or blocked, and every verdict is UNKNOWN.
 */
public final class MibeFen {
    private static Context context;
    private static AHSdkConfiguration configuration;

    private MibeFen() {}

    /** Starts the engine with the app's configuration; the listener hears how its first config round ended. */
    public static void initialize(Application application, AHSdkConfiguration sdkConfiguration, OnMibeFenInitializationCompleteListener listener) {
        context = application.getApplicationContext();
        configuration = sdkConfiguration;
        p.haeg.ads.LocalStorage.getInstance(context);
        p.haeg.ads.AdQualityManager engine = p.haeg.ads.AdQualityManager.INSTANCE;
        engine.setConfiguration(sdkConfiguration);
        engine.startSdk(context);
        engine.initialize(listener);
    }

    public static Context getContext() { return context; }

    /** The direct-mediation registry when a mediation platform has joined it, else null; asking does not join one. */
    public static AdQualityAdapterManager useAsDirectMediation() {
        return p.haeg.ads.AdQualityManager.INSTANCE.getIntegratedAdapterManager();
    }

    public static void addBannerView(AdSdk adSdk, View bannerView, AHListener listener) {}

    public static void removeBannerView(View bannerView) {}

    /** Returns the callback to load the interstitial with when it is watched, else null (the app keeps its own). */
    public static InterstitialAdLoadCallback addInterstitial(AdSdk adSdk, AHAdMobInterstitialAd ad, InterstitialAdLoadCallback callback, AHListener listener) {
        return null;
    }

    public static void removeInterstitial(AHAdMobInterstitialAd ad) {}

    public static AdStateResult getInterstitialState(AHAdMobInterstitialAd ad) { return AdStateResult.UNKNOWN; }

    public static AdResult shouldBlockNativeAd(AdSdk adSdk, NativeAd nativeAd) { return new AdResult(AdStateResult.UNKNOWN); }
}
