package com.garlano.mytunerlib.config.report;

import com.garlano.mytunerlib.session.ApiSession;
import com.garlano.mytunerlib.flow.RadioIdGenerator;
import com.garlano.mytunerlib.rating.ServerConfig;
import com.garlano.mytunerlib.common.StringCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public abstract class ConfigParser {
    public static final ServerConfig parse(String json, ApiSession apiSession) {
        JsonObject asJsonObject = JsonParser.parseString(json).getAsJsonObject();
        JsonArray asJsonArray = asJsonObject.get(StringCache.lookup("address", apiSession)).getAsJsonArray();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(asJsonArray, 10));
        for (JsonElement element : asJsonArray) {
            arrayList.add(Integer.valueOf(element.getAsInt()));
        }
        int asInt = asJsonObject.get(StringCache.lookup("changed", apiSession)).getAsInt();
        long asLong = asJsonObject.get(StringCache.lookup("burst", apiSession)).getAsLong();
        long currentTimeMillis = System.currentTimeMillis();
        return new ServerConfig(0L, asInt, arrayList, asLong, currentTimeMillis, RadioIdGenerator.generate(currentTimeMillis));
    }
}
