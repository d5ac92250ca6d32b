// Stand-in for the Unity Ads SDK: no ad server; committed metadata is kept and logged (tag "UnityAds").
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;
import java.util.Map;
import java.util.TreeMap;

public class MetaData {
    private final Map<String, Object> values = new TreeMap<>();

    public MetaData(Context context) {}

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() { Log.i("UnityAds", "metadata " + values); }
}
