/*
 * Wraps a JsonProvider and reads typed values from its JSON, turning missing or mistyped keys into
 * defaults instead of exceptions. Every read fetches the current JSON from the provider first. The
 * base readers are synchronized on this reader, and the engine-facing aliases at the bottom call
 * them, so they share the same lock.
 */
package p.haeg.ads;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonConfigReader<T extends JsonProvider> {

    public final T config;

    public JsonConfigReader(T config) {
        this.config = config;
    }

    public final T getConfig() {
        return config;
    }

    /**
     * Fetched anew on each call, so later reads see whatever object the provider returns at that
     * moment.
     */
    public final synchronized JSONObject getJsonData() {
        return config.getJson();
    }

    public final synchronized JSONArray getJsonArray(String path) {
        JSONObject dataJson = getJsonData();
        // A missing key or non-array value yields a new empty array that is not stored back, so
        // callers can iterate without a null check.
        JSONArray jsonArray = dataJson.optJSONArray(path);
        return jsonArray != null ? jsonArray : new JSONArray();
    }

    public final synchronized JSONObject getJsonObject(String path) {
        JSONObject dataJson = getJsonData();
        JSONObject jsonObject = dataJson.optJSONObject(path);
        return jsonObject != null ? jsonObject : new JSONObject();
    }

    public final synchronized long getLongValue(String path) {
        JSONObject dataJson = getJsonData();
        // A missing or non-numeric key reads as 0, the same as a stored zero, so the two cases
        // cannot be told apart here.
        return dataJson.optLong(path, 0);
    }

    public final synchronized String getStringValue(String path) {
        JSONObject dataJson = getJsonData();
        return dataJson.optString(path, "");
    }

    public final synchronized boolean getBooleanValue(String path) {
        JSONObject dataJson = getJsonData();
        return dataJson.optBoolean(path, false);
    }

    public final synchronized double getDoubleValue(String path) {
        JSONObject dataJson = getJsonData();
        return dataJson.optDouble(path, 0);
    }

    /**
     * Unlike the one-argument readers, these let the caller choose the fallback.
     */
    public final synchronized int getIntValue(String path, int defaultValue) {
        JSONObject dataJson = getJsonData();
        return dataJson.optInt(path, defaultValue);
    }

    public final synchronized long getLongValue(String path, long defaultValue) {
        JSONObject dataJson = getJsonData();
        return dataJson.optLong(path, defaultValue);
    }

    public final synchronized String getStringValue(String path, String defaultValue) {
        JSONObject dataJson = getJsonData();
        return dataJson.optString(path, defaultValue);
    }

    // The readers under the names the engine calls them by.
    public final int getInt(String path, int defaultValue) {
        return getIntValue(path, defaultValue);
    }

    public final long getLong(String path, long defaultValue) {
        return getLongValue(path, defaultValue);
    }

    public final String getString(String path, String defaultValue) {
        return getStringValue(path, defaultValue);
    }

    public final String getString(String path) {
        return getStringValue(path);
    }

    public final long getLong(String path) {
        return getLongValue(path);
    }

    public final JSONObject getSection(String path) {
        return getJsonObject(path);
    }
}
