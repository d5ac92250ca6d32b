package com.mibefen.sdk.adapter;

import com.mibefen.sdk.engine.AdSdk;

import java.util.Map;

import p.haeg.ads.AdapterMismatchInfo;

/** Told, once the supported versions are read, which network SDKs the engine does not support at their version. */
public interface AdapterMismatchListener {
    void onAdapterMismatchDone(Map<AdSdk, AdapterMismatchInfo> mismatches);
}
