/*
 * Builds a WifiNetworkMonitor from one context, passing it network-state and Wi-Fi-state
 * permission checks and a clock source, each made from that same context, plus the Wi-Fi-only
 * flag.
 */
package com.garlano.mytunerlib.lazyvalues;

import android.content.Context;

import com.garlano.mytunerlib.network.flow.WifiNetworkMonitor;
import com.garlano.mytunerlib.permissions.state.flow.checks.ClockSource;

public final class ConfigFactory {

    public static WifiNetworkMonitor create(
            Context context,
            boolean isWifiOnly
    ) {
        return new WifiNetworkMonitor(
                context,
                new NetworkStatePermissionCheck(context),
                new WifiStatePermissionCheck(context),
                new ClockSource(context),
                isWifiOnly
        );
    }
}
