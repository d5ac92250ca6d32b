package p.haeg.ads;

import com.mibefen.sdk.configuration.AHSdkConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The publisher's core config, downloaded from its CDN as config.json for the app key
 * (GeoedgeConfigRequest) and kept in a file: the API URL and endpoints, the adapters, the
 * supported networks, the timings and the block and report domain lists. A 403 answer stops the
 * SDK.
 */
public final class CoreConfig extends ConfigDownloader implements JsonProvider {
    public JSONObject configJson = new JSONObject();
    public final AtomicBoolean running = new AtomicBoolean(true);

    public CoreConfig() {
        super(new ConfigSource("core_c.json",
                new GeoedgeConfigRequest(appKey(), new AdRequestData(false), Object.class, null),
                "core_c_last_update", "ge_core_c_exist"));
    }

    /** Each round asks for the config of the key the engine was last started with. */
    @Override
    public Object tick(Continuation<? super Unit> continuation) {
        ((GeoedgeConfigRequest) config.getSource()).setPublisherId(appKey());
        return super.tick(continuation);
    }

    private static String appKey() {
        AHSdkConfiguration configuration = AdQualityManager.INSTANCE.getConfiguration();
        return configuration != null ? configuration.getAppKey() : "";
    }

    @Override
    public JSONObject getJson() {
        return configJson;
    }

    /** Reversed host suffixes whose ads are blocked, each with its "1#reason" value. */
    public JSONObject getBlockConfig() {
        JSONObject block = configJson.optJSONObject("block");
        return block != null ? block : new JSONObject();
    }

    /** Reversed host suffixes that are reported. */
    public JSONObject getReportConfig() {
        JSONObject report = configJson.optJSONObject("report");
        return report != null ? report : new JSONObject();
    }

    @Override
    public String parseConfig(String preContent) throws JSONException {
        return new JSONObject(preContent).toString();
    }

    @Override
    public boolean hasCachedData() {
        return configJson.length() > 0;
    }

    @Override
    public boolean isValidConfig(String content) {
        try {
            return new JSONObject(content).has("apiUrl");
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void readFromFile() {
        if (!LocalStorage.getInstance().getBoolean("ge_core_c_exist", false)) return;
        String content = LocalStorage.getInstance().readFile("core_c.json");
        if (content.isEmpty()) return;
        try {
            configJson = new JSONObject(content);
        } catch (JSONException e) {
            LocalStorage.getInstance().remove("ge_core_c_exist");
            configJson = new JSONObject();
            MibeFenLogger.reportException(e);
        }
    }

    /** The kept config is used while it is younger than its own delay_time. */
    @Override
    public boolean isEnabled() {
        long lastModified = LocalStorage.getInstance().getLong("core_c_last_update", 0L);
        return System.currentTimeMillis() - lastModified < configJson.optLong("delay_time", 0L);
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onConfigLoaded() {
    }

    @Override
    public void onConfigReady() {
    }

    @Override
    public void stop() {
        running.set(false);
    }

    @Override
    public boolean isRunning() {
        return running.get();
    }

    @Override
    public long getIntervalMillis() {
        return configJson.optLong("interval", 3600000L);
    }

    @Override
    public void onConfigUpdated() {
    }

    @Override
    public void onConfigError() {
    }
}
