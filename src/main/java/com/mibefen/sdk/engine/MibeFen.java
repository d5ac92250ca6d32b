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
 * Facade of the ad-verification SDK: initialize starts its engine (p/haeg/ads); banners, interstitials and native
 * ads are handed to it, their states and removals read from it. Where the engine builds no wrapper for an ad (the
 * AdMob interstitial and native wrappers wait on AdNetworkRouter), addInterstitial gives null and shouldBlockNativeAd
 * UNKNOWN.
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
        } catch (p.haeg.ads.AdException e) {
            p.haeg.ads.MibeFenLogger.reportException(e);
        }
    }

    public static void removeBannerView(View bannerView) {
        p.haeg.ads.AdQualityManager.INSTANCE.removeBanner(bannerView);
    }

    /** Returns the callback to load the interstitial with when it is watched, else null (the app keeps its own). */
    public static InterstitialAdLoadCallback addInterstitial(AdSdk adSdk, AHAdMobInterstitialAd ad, InterstitialAdLoadCallback callback, AHListener listener) {
        p.haeg.ads.AdQualityManager engine = p.haeg.ads.AdQualityManager.INSTANCE;
        if (engine.isIdle() || ad == null) return null;
        try {
            p.haeg.ads.AdInstance instance = p.haeg.ads.InterstitialAdFactory.createInterstitialAd(
                    new p.haeg.ads.AdAdapterConfig(adSdk, new p.haeg.ads.AdEventNotifier(), ad, null, callback, listener));
            if (instance == null) return null;
            engine.getAdRegistry().putAd(AdFormat.INTERSTITIAL, ad, instance);
            return (InterstitialAdLoadCallback) instance.getWrappedListener();
        } catch (p.haeg.ads.AdException e) {
            p.haeg.ads.MibeFenLogger.reportException(e);
            return null;
        }
    }

    public static void removeInterstitial(AHAdMobInterstitialAd ad) {
        p.haeg.ads.AdQualityManager.INSTANCE.removeInterstitial(ad);
    }

    public static AdStateResult getInterstitialState(AHAdMobInterstitialAd ad) {
        return p.haeg.ads.AdQualityManager.INSTANCE.getAdState(ad);
    }

    /** The engine's verdict on a loaded native ad (its creative matched against the block lists); UNKNOWN while the engine is idle. */
    public static AdResult shouldBlockNativeAd(AdSdk adSdk, NativeAd nativeAd) {
        if (p.haeg.ads.AdQualityManager.INSTANCE.isIdle() || nativeAd == null) return new AdResult(AdStateResult.UNKNOWN);
        try {
            p.haeg.ads.AdInstance instance = p.haeg.ads.NativeAdTypeResolver.resolveNativeType(
                    new p.haeg.ads.AdAdapterConfig(adSdk, new p.haeg.ads.AdEventNotifier(), nativeAd));
            return instance != null ? instance.getAdResult() : new AdResult(AdStateResult.UNKNOWN);
        } catch (p.haeg.ads.UnsupportedAdFormatException e) {
            p.haeg.ads.MibeFenLogger.reportException(e);
            return new AdResult(AdStateResult.UNKNOWN);
        }
    }
}
