/*
 * Loads a wrapper JavaScript file from local storage and keeps it with the current settings
 * substituted for its placeholder. ConfigSource receives the file name and two storage keys, one
 * for the last-update time and one for an exists flag. start and readFromFile both go through
 * injectConfig, which builds a JSON object from the "w_s" settings section, sets debug to false
 * and sets autoMute, then replaces the first "#{cfg}" in the script. isEnabled reports whether the
 * last update is still within the configured delay.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.AHSdkConfiguration;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class WrapperScriptLoader extends ConfigDownloader {

    /**
     * Starts as true; markUnavailable sets it to false, and nothing here sets it back.
     */
    public final AtomicBoolean available = new AtomicBoolean(true);

    public String wrapperScript;

    public WrapperScriptLoader() {
        super(new ConfigSource("wrapper.js",
                new ScriptRequest(new AdRequestData(false), Object.class, null),
                "sdk_w_last_update",
                "ge_sdk_w_exist"));
    }

    @Override
    public boolean isAvailable() {
        return available.get();
    }

    @Override
    public void markUnavailable() {
        available.set(false);
    }

    @Override
    public boolean isEnabled() {
        long lastUpdated = LocalStorage.getInstance().getLong("sdk_w_last_update", 0L);
        // The default delay is 259200000 ms, which is 72 hours.
        long delayMillis = AppContext.INSTANCE.getSettings().getSection("w_s").optLong("w_delay_time", 259200000L);
        // With no stored timestamp, lastUpdated is 0, so the difference equals the current epoch
        // time in milliseconds and the result is false for any realistic delay.
        return (System.currentTimeMillis() - lastUpdated) < delayMillis;
    }

    @Override
    public boolean isValidConfig(String config) {
        return true;
    }

    @Override
    public void onConfigLoaded() {

    }

    @Override
    public String parseConfig(String response) {
        return response;
    }

    @Override
    public void onConfigReady() {

    }

    @Override
    public void readFromFile() {
        boolean b = LocalStorage.getInstance().getBoolean("ge_sdk_w_exist", false);
        // The file is read only when the exists flag was stored as true.
        if (!b) return;

        injectConfig(LocalStorage.getInstance().readFile("wrapper.js"));
    }

    @Override
    public long getRetryDelay() {
        return 0L;
    }

    @Override
    public void onLoadFailed() {
    }

    public String getWrapperScript() {
        return wrapperScript;
    }

    @Override
    public void start() {
        // start reads the file without checking the exists flag.
        String config = LocalStorage.getInstance().readFile("wrapper.js");
        injectConfig(config);
    }


    public final void injectConfig(String script) {
        // A null or empty script leaves wrapperScript unchanged.
        if (script == null || script.length() <= 0) {
            return;
        }
        JSONObject config;
        config = AppContext.INSTANCE.getSettings().getSection("w_s").optJSONObject("c");
        // A missing "c" object starts from an empty JSON object.
        if (config == null) {
            config = new JSONObject();
        }
        try {
            config.put("debug", false);
            AHSdkConfiguration sdkConfiguration = AdQualityManager.INSTANCE.getConfiguration();
            // autoMute is true only when a configuration exists, muting is enabled in it, and the
            // current session has auto-mute turned on.
            boolean autoMute = sdkConfiguration != null && sdkConfiguration.isMuteAd() && AppContext.INSTANCE.getSession().isAutoMute();
            config.put("autoMute", autoMute);
            // Only the first occurrence is replaced, matching the placeholder without regard to
            // case; a script without the placeholder is stored unchanged.
            this.wrapperScript = StringsKt.replaceFirst(script, "#{cfg}", config.toString(), true);
        } catch (Throwable e) {
            // Any throwable from building the config, such as a JSONException from put, is
            // rethrown without being wrapped.
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean hasCachedData() {
        // True once injectConfig has stored a non-empty script.
        return wrapperScript != null && wrapperScript.length() > 0;
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
