package com.garlano.mytunerlib.network.flow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.garlano.mytunerlib.model2.IndexedMode;
import com.garlano.mytunerlib.model2.Variant0Index;
import com.garlano.mytunerlib.model2.Variant1Index;
import com.garlano.mytunerlib.model2.Variant2Index;
import com.garlano.mytunerlib.permissions.state.flow.checks.ClockSource;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

/**
 * The SDK's view of the device's network: whether it may read it (ACCESS_NETWORK_STATE), what is connected, and
 * that state as the mode that its records store (Variant0Index unknown, Variant1Index connected, Variant2Index not).
 */
@SuppressWarnings("deprecation")
public final class WifiNetworkMonitor {
    public final AtomicBoolean started = new AtomicBoolean(false);
    private final ConnectivityManager connectivity;
    private final Function0 networkPermission;
    private final Function0 wifiPermission;
    private final WifiManager wifi;
    private final boolean wifiOnly;

    /** The clock is taken as ConfigFactory hands it; no member reads it. */
    public WifiNetworkMonitor(Context context, Function0 networkPermission, Function0 wifiPermission,
                              ClockSource clock, boolean wifiOnly) {
        this.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkPermission = networkPermission;
        this.wifiPermission = wifiPermission;
        this.wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.wifiOnly = wifiOnly;
    }

    public boolean isPermitted() {
        return Boolean.TRUE.equals(networkPermission.invoke());
    }

    /** Asks the platform for a Wi-Fi scan; false without the Wi-Fi state permission, a Wi-Fi service or the platform's yes. */
    public boolean startWifiScan() {
        return wifi != null && Boolean.TRUE.equals(wifiPermission.invoke()) && wifi.startScan();
    }

    /** The active network, or null when there is none or the permission is missing. */
    public ActiveNetwork getActiveNetworkInfo() {
        NetworkInfo info = connectivity == null || !isPermitted() ? null : connectivity.getActiveNetworkInfo();
        if (info == null) return null;
        return new ActiveNetwork(info.isConnected(), info.getType() == ConnectivityManager.TYPE_WIFI,
                info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /** Whether a network of the given ConnectivityManager type is connected, as far as the platform tells. */
    public boolean isNetworkTypeConnected(int type) {
        if (connectivity == null) return false;
        try {
            NetworkInfo info = connectivity.getNetworkInfo(type);
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Unknown without the permission; connected counts only Wi-Fi when the monitor is for Wi-Fi only. */
    public IndexedMode getState() {
        if (!isPermitted()) return Variant0Index.INSTANCE;
        ActiveNetwork network = getActiveNetworkInfo();
        boolean connected = network != null && network.connected && (!wifiOnly || network.wifi);
        return connected ? Variant1Index.INSTANCE : Variant2Index.INSTANCE;
    }

    public static final class ActiveNetwork {
        public final boolean connected;
        public final boolean wifi;
        public final boolean mobile;

        public ActiveNetwork(boolean connected, boolean wifi, boolean mobile) {
            this.connected = connected;
            this.wifi = wifi;
            this.mobile = mobile;
        }
    }
}
