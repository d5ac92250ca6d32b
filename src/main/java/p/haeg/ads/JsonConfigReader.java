package p.haeg.ads;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonConfigReader {

    public final JsonProvider config;

    public JsonConfigReader(JsonProvider config) {
        this.config = config;
    }

    public final JsonProvider getConfig() {
        return config;
    }

    public final synchronized JSONObject getJsonData() {
        return config.getJson();
    }

    public final synchronized JSONArray getJsonArray(String path) {
        JSONObject dataJson = getJsonData();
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
}
