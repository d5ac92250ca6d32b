// Stand-in for the Unity Ads SDK: no ad server; only the types and members that the ad-verification engine names.
package com.unity3d.ads;

import java.util.concurrent.CopyOnWriteArraySet;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, SHOW_ERROR, INTERNAL_ERROR }

    private static final CopyOnWriteArraySet<IUnityAdsListener> listeners = new CopyOnWriteArraySet<>();

    public static void addListener(IUnityAdsListener listener) { listeners.add(listener); }
    public static void removeListener(IUnityAdsListener listener) { listeners.remove(listener); }
}
