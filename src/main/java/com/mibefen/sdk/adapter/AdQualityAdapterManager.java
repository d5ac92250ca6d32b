package com.mibefen.sdk.adapter;

import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The ads of a direct mediation (a mediation platform that hands its ads to the engine itself)
 * with their verdicts. Direct mediation is integrated only when such a platform registers an ad.
 */
public class AdQualityAdapterManager {
    private final DirectMediationAdReferences directMediationAdReferences = new DirectMediationAdReferences();

    public DirectMediationAdReferences getDirectMediationAdReferences() {
        return directMediationAdReferences;
    }

    public boolean isMediationIntegrated() {
        return !directMediationAdReferences.states.isEmpty();
    }

    public void removeAllViews() {
        directMediationAdReferences.clear();
    }

    public void removeBannerViews(List<ViewGroup> banners) {
        for (ViewGroup banner : banners) directMediationAdReferences.states.remove(banner);
    }

    public void removeAd(AdFormat format, Object ad) {
        directMediationAdReferences.states.remove(ad);
    }

    /** Verdicts by ad object: clear() drops them, getInterstitialState(ad) and getRewardedState(ad) read them. */
    public static class DirectMediationAdReferences {
        final Map<Object, AdStateResult> states = new WeakHashMap<>();

        public synchronized void clear() {
            states.clear();
        }

        public synchronized AdStateResult getInterstitialState(Object ad) {
            AdStateResult state = states.get(ad);
            return state != null ? state : AdStateResult.UNKNOWN;
        }

        public synchronized AdStateResult getRewardedState(Object ad) {
            return getInterstitialState(ad);
        }

        public synchronized void put(Object ad, AdStateResult state) {
            states.put(ad, state);
        }
    }
}
