// Stand-in for Firebase Remote Config: one value and where it came from (static, default or the local "server").
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public int getSource() { return source; }

    public String asString() { return value; }

    public long asLong() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return 0L;
        return Long.parseLong(value.trim());
    }

    public double asDouble() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return 0.0;
        return Double.parseDouble(value.trim());
    }

    public boolean asBoolean() {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return false;
        String v = value.trim().toLowerCase(java.util.Locale.ROOT);
        if (v.matches("1|true|t|yes|y|on")) return true;
        if (v.matches("0|false|f|no|n|off|")) return false;
        throw new IllegalArgumentException("[Value: " + value + "] cannot be interpreted as a boolean.");
    }
}
