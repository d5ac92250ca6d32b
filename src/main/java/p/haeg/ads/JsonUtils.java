/*
 * Provides helpers that flatten JSON, build query strings and turn objects into org.json objects
 * via Gson. flattenJson and collectStrings walk nested objects and arrays recursively; each
 * non-empty array is turned into an object keyed by index, so one routine handles both.
 * flattenInto also drops repeated scalar values, renames clashing keys with a random suffix and
 * expands vast_xml strings through VastXmlParser. toQueryString encodes each top-level entry with
 * buildQueryParam. The walkers swallow JSON errors and return whatever they gathered before the
 * error.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class JsonUtils {

    @NonNull
    public static String buildQueryParam(@NonNull String key, @NonNull String value, @NonNull String prefix) throws JSONException, UnsupportedEncodingException {
        StringBuilder queryString = new StringBuilder();
        // Only the value is encoded, not the key. URLEncoder writes spaces as '+', so these are
        // turned into %20. For example, key "q", value "a b" and prefix "&" give "&q=a%20b".
        queryString.append(prefix).append(key).append("=").append(URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
        return queryString.toString();
    }

    @NonNull
    public static JSONObject flattenJson(@NonNull JSONObject rootJsonObject) {
        JSONObject flatMap = new JSONObject();
        try {
            Set<Object> uniqueValues = new HashSet<>();
            return flattenInto(rootJsonObject, flatMap, uniqueValues);
        } catch (JSONException e) {
            // Ignore flatten func. errors.
        }
        return flatMap;
    }

    @NonNull
    public static String toQueryString(@NonNull JSONObject data) throws JSONException, UnsupportedEncodingException {
        StringBuilder queryString = new StringBuilder();
        // An empty object gives an empty string. Otherwise the first pair is written without a
        // prefix and the rest with "&", in names() order. For example, {"a":"1","b":"x y"} gives
        // "a=1&b=x%20y".
        if (data.length() == 0) return "";

        JSONArray keys = data.names();
        String firstKey = keys.getString(0);
        queryString.append(buildQueryParam(firstKey, data.getString(firstKey), ""));

        if (data.length() == 1) {
            return queryString.toString();
        }

        for (int i = 1; i < data.names().length(); i++) {
            String key = keys.getString(i);
            queryString.append(buildQueryParam(key, data.getString(key), "&"));
        }

        return queryString.toString();
    }

    @NonNull
    public static JSONArray buildIndexArray(int length) {
        // Builds [0, 1, …, length-1]. Passed to toJSONObject, it turns ["x","y","z"] into
        // {"0":"x","1":"y","2":"z"}, so arrays can be walked like objects.
        JSONArray indexList = new JSONArray();
        for (int i = 0; i < length; i++) {
            indexList.put(i);
        }
        return indexList;
    }

    @NonNull
    public static List<String> collectStrings(@NonNull JSONObject data) {
        List<String> stringList = new ArrayList<>();
        try {
            // A JSON error ends the walk, but strings added before it are still returned, because
            // the list is filled in place.
            return collectStrings(data, stringList);
        } catch (JSONException e) {
            // Ignore flatten func. errors.
        }
        return stringList;
    }

    @NonNull
    public static List<String> collectStrings(@NonNull JSONObject data, @NonNull List<String> stringList) throws JSONException {
        Iterator<String> keysIterator = data.keys();
        while (keysIterator.hasNext()) {
            String key = keysIterator.next();
            Object value = data.get(key);
            // Only String values are collected. Numbers, booleans and JSON null are skipped, while
            // nested objects and arrays are descended depth-first.
            if (value instanceof String) {
                stringList.add((String) value);
            } else if (value instanceof JSONObject) {
                collectStrings((JSONObject) value, stringList);
            } else if (value instanceof JSONArray) {
                JSONArray jsonArray = data.getJSONArray(key);
                // Empty arrays are skipped, because toJSONObject returns null when given no names.
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.toJSONObject(buildIndexArray(jsonArray.length()));
                    collectStrings(jsonObject, stringList);
                }
            }
        }
        return stringList;
    }

    @NonNull
    public static JSONObject flattenInto(@NonNull JSONObject rootJsonObject, @NonNull JSONObject resultJsonObject,
                                          @NonNull Set<Object> uniqueValues) throws JSONException {
        Iterator<String> keysIterator = rootJsonObject.keys();
        while (keysIterator.hasNext()) {
            String key = keysIterator.next();
            Object value = rootJsonObject.get(key);
            if (value instanceof JSONObject) {
                flattenInto((JSONObject) value, resultJsonObject, uniqueValues);
            } else if (value instanceof JSONArray) {
                JSONArray jsonArray = rootJsonObject.getJSONArray(key);
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.toJSONObject(buildIndexArray(jsonArray.length()));
                    flattenInto(jsonObject, resultJsonObject, uniqueValues);
                }
            } else {
                // A scalar already placed anywhere in the result is skipped, even under a
                // different key, by equals comparison. For example, two fields both holding "abc"
                // produce one entry. The value is recorded before the vast_xml branch, so repeated
                // vast_xml strings are dropped too.
                if (uniqueValues.contains(value)) {
                    continue;
                }
                uniqueValues.add(value);
                // A key already present is stored under a random suffix instead, so "id" might
                // become "id_4821". The suffixed key itself is not checked against existing keys.
                if (resultJsonObject.has(key)) {
                    resultJsonObject.put(appendRandomSuffix(key), value);
                } else {
                    // A first-seen vast_xml key, matched in any case, is not stored as is. Its
                    // string is parsed, and each extracted text goes in under its own suffixed
                    // vast_xml key.
                    if (key.equalsIgnoreCase("vast_xml")) {
                        addVastXml(value, resultJsonObject);
                    } else {
                        resultJsonObject.put(key, value);
                    }
                }
            }
        }
        return resultJsonObject;
    }

    public static void addVastXml(@Nullable Object value, @NonNull JSONObject resultJsonObject) {
        try {
            if (value instanceof String) {
                // Non-string values are ignored. A parse or JSON error stops adding texts, but
                // texts added before the error remain.
                Set<String> vastXmlSet = VastXmlParser.buildVastXmlTextMapMap((String) value);
                for (String text : vastXmlSet) {
                    resultJsonObject.put(appendRandomSuffix("vast_xml"), text);
                }
            }
        } catch (XmlPullParserException | IOException | JSONException e) {
            // Ignore
        }
    }

    public static String appendRandomSuffix(@NonNull String key) {
        // The suffix ranges from 0 to 99999 and comes from a fresh Random on each call.
        return key + "_" + new Random().nextInt(100000);
    }

    @Nullable
    public static JSONObject toJsonObject(@NonNull Object feature) {
        // Gson writes the object to a JSON string, which org.json then reparses. An empty string
        // returns null, as does a Gson I/O or JSON parse error after its stack trace is printed.
        GsonBuilder builder = new GsonBuilder();
        Gson mGson = builder.create();
        try {
            String featureJson = mGson.toJson(feature);
            if (!TextUtils.isEmpty(featureJson)) {
                return new JSONObject(featureJson);
            }
        } catch (JSONException | JsonIOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static JSONObject toJsonObject(@NonNull Object data, @NonNull ExclusionStrategy exclusionStrategy) {
        GsonBuilder builder = new GsonBuilder();
        // The exclusion strategy is registered for both directions, but only the serialization
        // side affects toJson here.
        Gson mGson = builder
                .addSerializationExclusionStrategy(exclusionStrategy)
                .addDeserializationExclusionStrategy(exclusionStrategy).create();
        try {
            String featureJson = mGson.toJson(data);
            if (!TextUtils.isEmpty(featureJson)) {
                return new JSONObject(featureJson);
            }
        } catch (JSONException | JsonIOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
