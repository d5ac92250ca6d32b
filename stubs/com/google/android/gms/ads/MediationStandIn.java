// Stand-in for the Google Mobile Ads SDK: mediation by class name. A mediation file, JSON named by the system property
// gms.ads.mediation.file, maps ad unit ids to an adapter class and its parameters:
//   {"<ad unit id>": {"adapter": "<class name>", "init": {...}, "load": {...}}}
// MobileAds.initialize creates each named adapter by reflection and initialises it with the "init" parameters of its
// units (those that give one, in the file's order); loads of a mapped unit wait for that, then go through the adapter, and its callbacks reach the app's
// AdListener or FullScreenContentCallback. Units that the file doesn't name (or no file) keep the placeholder ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

public final class MediationStandIn {
    public static final String FILE_PROPERTY = "gms.ads.mediation.file";
    private static final String TAG = "MobileAdsMediation";

    /** One ad unit of the mediation file. */
    private static final class Unit {
        final String adapter;
        final String initParameter;
        final String loadParameter;

        Unit(JSONObject json) {
            adapter = json.optString("adapter");
            initParameter = json.has("init") ? json.opt("init").toString() : null;
            loadParameter = json.has("load") ? json.opt("load").toString() : null;
        }
    }

    /** An adapter created by class name, with the loads that wait for its initialisation. */
    private static final class Host {
        Adapter adapter;
        String error;
        boolean ready;
        final List<Runnable> waiting = new ArrayList<>();
    }

    private static String path;
    private static Context application;
    private static Map<String, Unit> units = new LinkedHashMap<>();
    private static final Map<String, Host> hosts = new HashMap<>();

    private MediationStandIn() {}

    /** Creates and initialises every adapter that the mediation file names (MobileAds.initialize). */
    static synchronized void initialize(Context context) {
        if (units(context).isEmpty()) return;
        for (Unit unit : units.values()) host(context, unit.adapter);
    }

    /** Loads a banner of a mapped ad unit through its adapter into the view; false when the unit isn't mapped. */
    static boolean loadBanner(AdView view, String adUnitId) {
        Unit unit = units(view.getContext()).get(adUnitId);
        if (unit == null) return false;
        Context context = view.getContext();
        whenReady(context, unit, adapter -> {
            adapter.loadBannerAd(new MediationBannerAdConfiguration(context, parameter(unit.loadParameter)),
                new MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>() {
                    @Override public MediationBannerAdCallback onSuccess(MediationBannerAd ad) {
                        onMain(() -> {
                            if (view.isDestroyed()) return;
                            View adView = ad.getView();
                            if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
                            view.removeAllViews();
                            view.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                            if (view.getAdListener() != null) view.getAdListener().onAdLoaded();
                        });
                        return new BannerRelay(view);
                    }

                    @Override public void onFailure(AdError error) {
                        onMain(() -> {
                            if (!view.isDestroyed() && view.getAdListener() != null) view.getAdListener().onAdFailedToLoad(loadError(error));
                        });
                    }
                });
        }, error -> {
            if (view.getAdListener() != null) view.getAdListener().onAdFailedToLoad(error);
        });
        return true;
    }

    /**
     * Loads an interstitial of a mapped ad unit through its adapter; {@code wrap} makes the app's InterstitialAd of the
     * adapter's ad. False when the unit isn't mapped.
     */
    public static boolean loadInterstitial(Context context, String adUnitId, InterstitialAdLoadCallback callback,
                                                        Function<MediationInterstitialAd, InterstitialAd> wrap) {
        Unit unit = units(context).get(adUnitId);
        if (unit == null) return false;
        whenReady(context, unit, adapter -> {
            adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(context, parameter(unit.loadParameter)),
                new MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>() {
                    @Override public MediationInterstitialAdCallback onSuccess(MediationInterstitialAd mediated) {
                        InterstitialAd ad = wrap.apply(mediated);
                        onMain(() -> callback.onAdLoaded(ad));
                        return new InterstitialRelay(ad);
                    }

                    @Override public void onFailure(AdError error) {
                        onMain(() -> callback.onAdFailedToLoad(loadError(error)));
                    }
                });
        }, callback::onAdFailedToLoad);
        return true;
    }

    /** The mapping of the file named now; a new file or a new application (process) starts afresh. */
    private static synchronized Map<String, Unit> units(Context context) {
        String named = System.getProperty(FILE_PROPERTY);
        Context app = context.getApplicationContext();
        if (named == null) {
            path = null;
            units = new LinkedHashMap<>();
            hosts.clear();
        } else if (!named.equals(path) || app != application) {
            path = named;
            application = app;
            units = new LinkedHashMap<>();
            hosts.clear();
            try {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(named)), StandardCharsets.UTF_8));
                for (Iterator<String> ids = json.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    units.put(id, new Unit(json.getJSONObject(id)));
                }
            } catch (Exception e) {
                Log.e(TAG, "unreadable mediation file " + named, e);
            }
        }
        return units;
    }

    /** The adapter of that class, created and asked to initialise with the "init" parameters of all its units. */
    private static Host host(Context context, String className) {
        Host host = hosts.get(className);
        if (host != null) return host;
        host = new Host();
        hosts.put(className, host);
        try {
            host.adapter = Class.forName(className).asSubclass(Adapter.class).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            host.error = "cannot create adapter " + className + ": " + e;
            host.ready = true;
            Log.e(TAG, host.error);
            return host;
        }
        List<MediationConfiguration> configurations = new ArrayList<>();
        for (Unit unit : units.values()) {
            if (unit.adapter.equals(className) && unit.initParameter != null) configurations.add(new MediationConfiguration(parameter(unit.initParameter)));
        }
        Host initialising = host;
        host.adapter.initialize(context.getApplicationContext(), new InitializationCompleteCallback() {
            @Override public void onInitializationSucceeded() { initialised(initialising, className, null); }
            @Override public void onInitializationFailed(String error) { initialised(initialising, className, error); }
        }, configurations);
        return host;
    }

    /** Either way the waiting loads go on: an adapter that isn't initialised answers them with its own error. */
    private static void initialised(Host host, String className, String error) {
        List<Runnable> loads;
        synchronized (MediationStandIn.class) {
            if (host.ready) return;
            host.ready = true;
            loads = new ArrayList<>(host.waiting);
            host.waiting.clear();
        }
        Log.i(TAG, className + (error == null ? " initialised" : " failed to initialise: " + error));
        for (Runnable load : loads) onMain(load);
    }

    private interface Failure { void onFailure(LoadAdError error); }

    private static void whenReady(Context context, Unit unit, Consumer<Adapter> load, Failure failure) {
        Host host;
        Runnable run;
        synchronized (MediationStandIn.class) {
            host = host(context, unit.adapter);
            run = () -> {
                if (host.adapter == null) failure.onFailure(new LoadAdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, host.error, MobileAdsStandIn.DOMAIN));
                else load.accept(host.adapter);
            };
            if (!host.ready) {
                host.waiting.add(run);
                return;
            }
        }
        onMain(run);
    }

    private static Bundle parameter(String value) {
        Bundle bundle = new Bundle();
        if (value != null) bundle.putString("parameter", value);
        return bundle;
    }

    private static LoadAdError loadError(AdError error) {
        return new LoadAdError(error.getCode(), error.getMessage(), error.getDomain());
    }

    private static void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run();
        else new Handler(Looper.getMainLooper()).post(action);
    }

    /** The adapter's banner events, relayed to the AdView's listener; an impression reports the paid event. */
    private static final class BannerRelay implements MediationBannerAdCallback {
        private final AdView view;

        BannerRelay(AdView view) { this.view = view; }

        private void relay(Consumer<AdListener> event) {
            onMain(() -> { if (view.getAdListener() != null) event.accept(view.getAdListener()); });
        }

        @Override public void onAdOpened() { relay(AdListener::onAdOpened); }
        @Override public void onAdClosed() { relay(AdListener::onAdClosed); }
        @Override public void reportAdClicked() { relay(AdListener::onAdClicked); }
        @Override public void reportAdImpression() {
            relay(AdListener::onAdImpression);
            onMain(() -> MobileAdsStandIn.reportImpression(view.getOnPaidEventListener()));
        }
    }

    /** The adapter's full-screen events, relayed to the interstitial's FullScreenContentCallback. */
    private static final class InterstitialRelay implements MediationInterstitialAdCallback {
        private final InterstitialAd ad;

        InterstitialRelay(InterstitialAd ad) { this.ad = ad; }

        private void relay(Consumer<FullScreenContentCallback> event) {
            onMain(() -> { if (ad.getFullScreenContentCallback() != null) event.accept(ad.getFullScreenContentCallback()); });
        }

        @Override public void onAdOpened() { relay(FullScreenContentCallback::onAdShowedFullScreenContent); }
        @Override public void onAdClosed() { relay(FullScreenContentCallback::onAdDismissedFullScreenContent); }
        @Override public void reportAdClicked() { relay(FullScreenContentCallback::onAdClicked); }
        @Override public void reportAdImpression() {
            relay(FullScreenContentCallback::onAdImpression);
            onMain(() -> MobileAdsStandIn.reportImpression(ad.getOnPaidEventListener()));
        }
    }
}
