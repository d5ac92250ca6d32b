package com.mibefen.sdk.engine;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mibefen.sdk.adapter.AdQualityAdapterManager;
import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.lifecycle.AdLifecycleObserver;
import com.mibefen.sdk.engine.listeners.AHListener;
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener;
import com.mibefen.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;

/**
 * Facade of the ad-verification SDK: initialize starts its engine (p/haeg/ads); banners, interstitial states and
 * removals go to the engine. Interstitials and native ads are not handed to it yet (their AdMob adapters are not in
 * the build): addInterstitial returns null and shouldBlockNativeAd UNKNOWN.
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

    /** Watches a banner from its load on, until it is removed or its screen's lifecycle ends. */
    public static void addBannerView(AdSdk adSdk, View bannerView, AHListener listener) {
        p.haeg.ads.AdQualityManager engine = p.haeg.ads.AdQualityManager.INSTANCE;
        if (engine.isIdle() || bannerView == null) return;
        try {
            p.haeg.ads.AdInstance instance = p.haeg.ads.BannerAdFactory.createBannerAd(
                    new p.haeg.ads.AdAdapterConfig(adSdk, new p.haeg.ads.AdEventNotifier(), bannerView, null, null, listener));
            if (instance == null) return;
            engine.getAdRegistry().putAd(AdFormat.BANNER, bannerView, instance);
            if (bannerView.getContext() instanceof LifecycleOwner) {
                p.haeg.ads.LifecycleObserverRegistry.getInstance().register(
                        new AdLifecycleObserver(bannerView, ((LifecycleOwner) bannerView.getContext()).getLifecycle()));
            }
        } catch (p.haeg.ads.AdException2 e) {
            p.haeg.ads.MibeFenLogger.reportException(e);
        }
    }

    public static void removeBannerView(View bannerView) {
        p.haeg.ads.AdQualityManager.INSTANCE.removeBanner(bannerView);
    }

    /** Returns the callback to load the interstitial with when it is watched, else null (the app keeps its own). */
    public static InterstitialAdLoadCallback addInterstitial(AdSdk adSdk, AHAdMobInterstitialAd ad, InterstitialAdLoadCallback callback, AHListener listener) {
        return null;
    }

    public static void removeInterstitial(AHAdMobInterstitialAd ad) {
        p.haeg.ads.AdQualityManager.INSTANCE.removeInterstitial(ad);
    }

    public static AdStateResult getInterstitialState(AHAdMobInterstitialAd ad) {
        return p.haeg.ads.AdQualityManager.INSTANCE.getAdState(ad);
    }

    public static AdResult shouldBlockNativeAd(AdSdk adSdk, NativeAd nativeAd) { return new AdResult(AdStateResult.UNKNOWN); }
}
