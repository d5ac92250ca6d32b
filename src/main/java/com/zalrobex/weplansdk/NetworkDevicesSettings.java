package com.zalrobex.weplansdk;

import com.zalrobex.sdk.core.domain.serializer.converter.NetworkDevicesSettingsSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * How long the network-devices KPI waits for devices and between scans (a Java interface: its Kotlin users both
 * override the getters and read them as properties).
 */
public interface NetworkDevicesSettings {
    long getDelay();

    int getTimeout();

    default String toJsonString() {
        return NetworkDevicesSettingsJson.toJson(this);
    }

    NetworkDevicesSettings Default = NetworkDevicesSettingsDefaults.INSTANCE;

    final class NetworkDevicesSettingsDefaults implements NetworkDevicesSettings {
        public static final NetworkDevicesSettingsDefaults INSTANCE = new NetworkDevicesSettingsDefaults();

        private NetworkDevicesSettingsDefaults() {}

        @Override
        public long getDelay() {
            return 3_600_000L;
        }

        @Override
        public int getTimeout() {
            return 1_000;
        }
    }

    final class NetworkDevicesSettingsJson {
        private static final Gson GSON = new GsonBuilder()
                .registerTypeHierarchyAdapter(NetworkDevicesSettings.class, new NetworkDevicesSettingsSerializer())
                .create();

        private NetworkDevicesSettingsJson() {}

        public static String toJson(NetworkDevicesSettings settings) {
            return GSON.toJson(settings, NetworkDevicesSettings.class);
        }
    }

    final class Serializer {
        private Serializer() {}

        public static NetworkDevicesSettings fromJsonString(String json) {
            return NetworkDevicesSettingsJson.GSON.fromJson(json, NetworkDevicesSettings.class);
        }
    }
}
