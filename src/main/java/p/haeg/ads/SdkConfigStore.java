/*
 * Keeps the downloaded SDK configuration as a JSONObject and answers lookups on it. The
 * constructor wires ConfigDownloader to the file name, the request and two local-storage keys that
 * isEnabled and readFromFile also read, so those strings must stay in step. A raw download goes
 * through parseConfig, which URL-decodes its "json" field, and through isValidConfig, which tests
 * that the text parses. readFromFile loads a stored copy into configJson. Getters then read
 * sections such as "adSdks", "mediations" and the flags under "f", giving defaults when a key is
 * missing.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkConfigStore extends ConfigDownloader implements JsonProvider {
    /**
     * Starts empty and is replaced whole by readFromFile; every getter reads it.
     */
    public JSONObject configJson;
    /**
     * Starts true and only stop turns it false; isRunning reports it.
     */
    public final AtomicBoolean initialized;

    @Override
    public void onConfigReady() {
    }

    public SdkConfigStore() {
        super(new ConfigSource("sdk_c.json", new SdkConfigRequest(new AdRequestData(false), Object.class, null), "sdk_c_last_update", "ge_sdk_c_exist"));
        this.initialized = new AtomicBoolean(true);
        this.configJson = new JSONObject();
    }

    public final JSONObject getAdSdkConfig(AdSdk adSdk) {
        JSONObject jSONObject = null;
        try {
            if (this.configJson.has("adSdks")) {
                // getJSONObject throws JSONException when "adSdks" exists but is not an object,
                // which is caught and gives null; optJSONObject gives null when the network's
                // lower-case name has no object entry.
                jSONObject = this.configJson.getJSONObject("adSdks").optJSONObject(adSdk.getLowerCaseName());
            }
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }
        return jSONObject;
    }

    public final JSONObject getMediationConfig(AdSdk adSdk) {
        JSONObject jSONObject = null;
        try {
            if (this.configJson.has("mediations")) {
                // Same lookup as getAdSdkConfig in the "mediations" section; for example
                // {"mediations":{"x":{}}} returns {} for a network whose lower-case name is "x".
                jSONObject = this.configJson.getJSONObject("mediations").optJSONObject(adSdk.getLowerCaseName());
            }
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }
        return jSONObject;
    }

    @Override
    public void stop() {
        this.initialized.set(false);
    }

    @Override
    public JSONObject getJson() {
        return this.configJson;
    }

    @Override
    public boolean hasCachedData() {
        // JSONObject.length counts top-level keys, so cached data needs at least 13 of them; an
        // empty or freshly reset config never counts.
        return this.configJson.length() > 12;
    }

    @Override
    public boolean isEnabled() {
        long lastModified = LocalStorage.getInstance().getLong("sdk_c_last_update", 0L);
        long delayTime = AppContext.INSTANCE.getRemoteConfig().getLong("delay_time", 259200000L);
        // With the default delay of 259200000 ms, an update stored 100000000 ms ago gives true and
        // one stored 300000000 ms ago gives false; a missing timestamp reads as 0, so the whole
        // current time is compared and the result is false.
        if (System.currentTimeMillis() - lastModified < delayTime) {
            return true;
        }
        return false;
    }

    @Override
    public void readFromFile() {
        // Without the existence flag, or with an empty file, nothing is read and configJson keeps
        // its current value.
        if (!LocalStorage.getInstance().getBoolean("ge_sdk_c_exist", false)) {
            return;
        }
        String configContent = LocalStorage.getInstance().readFile("sdk_c.json");
        if (configContent.length() == 0) {
            return;
        }
        try {
            this.configJson = new JSONObject(configContent);
        } catch (JSONException e) {
            // On unreadable JSON both stored keys are removed, so isEnabled then sees timestamp 0
            // and the flag no longer reports a stored file, and configJson is reset to empty.
            LocalStorage.getInstance().remove("ge_sdk_c_exist");
            LocalStorage.getInstance().remove("sdk_c_last_update");
            this.configJson = new JSONObject();
            MibeFenLogger.reportException(e);
        }
    }

    public final int getAnalyticsMaxNumber() {
        try {
            if (false) {
                throw (JSONException) null;
            }
            JSONObject optJSONObject = this.configJson.optJSONObject("f");
            if (optJSONObject != null) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("ana");
                if (optJSONObject2 != null) {
                    // Gives "f.ana.mna", with 1000 when that key or either enclosing object is
                    // missing.
                    return optJSONObject2.optInt("mna", 1000);
                }
            }
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }
        return 1000;
    }

    public final long getFcsMaxTime() {
        try {
            if (false) {
                throw (JSONException) null;
            }
            JSONObject optJSONObject = this.configJson.optJSONObject("f");
            if (optJSONObject != null) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("fcs");
                if (optJSONObject2 != null) {
                    // Gives "f.fcs.mt", with 15 when that key or either enclosing object is
                    // missing.
                    return optJSONObject2.optLong("mt", 15L);
                }
            }
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }
        return 15L;
    }

    // Features of the config's "f" section: abnormal-ads analytics ("ana"), the force close of long
    // full-screen ads ("fcs", the interstitial time limit) and the auto-play sound check ("aps").
    public final boolean isAnalyticsEnabled() {
        try {
            if (false) {
                throw (JSONException) null;
            }
            JSONObject optJSONObject = this.configJson.optJSONObject("f");
            if (optJSONObject != null) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("ana");
                if (optJSONObject2 != null) {
                    // optBoolean also accepts the strings "true" and "false"; any other value, or
                    // no "e", gives false.
                    return optJSONObject2.optBoolean("e", false);
                }
            }
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }
        return false;
    }

    /**
     * Follows the same path as isAnalyticsEnabled, reading "e" under "fcs"; isApsEnabled does the
     * same under "aps".
     */
    public final boolean isFcsEnabled() {
        try {
            if (false) {
                throw (JSONException) null;
            }
            JSONObject optJSONObject = this.configJson.optJSONObject("f");
            if (optJSONObject != null) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("fcs");
                if (optJSONObject2 != null) {
                    return optJSONObject2.optBoolean("e", false);
                }
            }
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }
        return false;
    }

    public final boolean isApsEnabled() {
        try {
            if (false) {
                throw (JSONException) null;
            }
            JSONObject optJSONObject = this.configJson.optJSONObject("f");
            if (optJSONObject != null) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("aps");
                if (optJSONObject2 != null) {
                    return optJSONObject2.optBoolean("e", false);
                }
            }
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }
        return false;
    }

    @Override
    public boolean isValidConfig(String decodedConfig) {
        try {
            // Validity means only that the decoded text parses as a JSON object; its keys are not
            // checked.
            new JSONObject(decodedConfig);
            return true;
        } catch (JSONException unused) {
            return false;
        }
    }

    @Override
    public boolean isRunning() {
        return this.initialized.get();
    }

    @Override
    public String parseConfig(String rawConfig) throws UnsupportedEncodingException, JSONException {
        boolean hasJson = false;
        // new JSONObject throws JSONException when rawConfig itself is not JSON; a missing "json"
        // gives an empty string, which leads to the throw below.
        String optString = new JSONObject(rawConfig).optString("json", "");
        if (optString.length() > 0) {
            hasJson = true;
        }
        if (hasJson) {
            // URLDecoder turns %XX escapes into UTF-8 characters and "+" into a space; for example
            // {"json":"%7B%22f%22%3A%7B%7D%7D"} decodes to {"f":{}}.
            String decodedConfig = URLDecoder.decode(optString, "utf-8");
            // The fixed version string is stored synchronously before the decoded config is
            // returned.
            LocalStorage.getInstance().putStringSync("sdk_last_version", "2.14.0");
            return decodedConfig;
        }
        // The outer throw never runs, since sneakyThrow always throws; it only lets the method
        // compile without a return, and the message carries the whole raw config.
        throw sneakyThrow(new Exception("Can not decode SDKConfig, something is wrong with config [" + rawConfig + "] or with key [json]"));
    }

    @Override
    public long getIntervalMillis() {
        return 0L;
    }

    @Override
    public void onConfigUpdated() {
    }

    @Override
    public void onConfigError() {
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler demands no handling,
        // and the unchecked cast leaves the thrown object unchanged at run time.
        throw (T) thrown;
    }
    /** Whether feature "name" of the config's "f" section is on ({"f": {"name": {"e": true}}}). */
    public final boolean isFeatureEnabled(String name) {
        JSONObject features = this.configJson.optJSONObject("f");
        JSONObject feature = features != null ? features.optJSONObject(name) : null;
        // A missing "f", a missing feature, or a missing or false "e" each give false.
        return feature != null && feature.optBoolean("e", false);
    }

    /** Whether ads are muted when the publisher asks for it ("f.mute"). */
    public final boolean isAutoMute() {
        return isFeatureEnabled("mute");
    }

    public final int getIsc() {
        // Top-level "isc" as an int, 0 when absent.
        return this.configJson.optInt("isc", 0);
    }

    /** How many days of stats are kept. */
    public final int getStatsDays() {
        return this.configJson.optInt("stats_days", 1);
    }

    /** How long, in ms, a network's ad support found in the config holds. */
    public final long getAdSupportDuration() {
        // The default applies only when the top-level key is absent.
        return this.configJson.optLong("ad_support_duration", 259200000L);
    }
}
