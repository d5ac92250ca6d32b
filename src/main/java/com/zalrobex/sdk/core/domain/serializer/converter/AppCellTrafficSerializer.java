/*
 * Builds a flat Gson JsonObject from an AppCellTraffic record. It copies the app identity, byte
 * counts, duration and granularity, and flattens the record's network type into two keys. The
 * returned tree is what Gson writes when this adapter is registered for AppCellTraffic.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer;
import com.zalrobex.weplansdk.AppCellTraffic;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class AppCellTrafficSerializer implements ItemSerializer<AppCellTraffic> {

    @Override
    public AppCellTraffic deserialize(JsonElement jElement,
                                      Type jSource,
                                      JsonDeserializationContext jContext) {
        return null;
    }

    @Override
    public JsonElement serialize(AppCellTraffic src,
                                 Type jSource,
                                 JsonSerializationContext jContext) {
        JsonObject jsonBodyObject = new JsonObject();
        jsonBodyObject.addProperty("appUid",         src.getAppUid());
        jsonBodyObject.addProperty("appName",        src.getAppName());
        jsonBodyObject.addProperty("appPackage",     src.getAppPackage());
        jsonBodyObject.addProperty("bytesIn",        src.getBytesIn());
        jsonBodyObject.addProperty("bytesOut",       src.getBytesOut());
        // Both networkType and coverageType are read from the same getNetworkType() result, the
        // second through its coverage, so src and its network type must be non-null here.
        jsonBodyObject.addProperty("networkType",    src.getNetworkType().getValue());
        jsonBodyObject.addProperty("coverageType",   src.getNetworkType().getCoverage().getValue());
        jsonBodyObject.addProperty("duration",       src.getDuration());
        jsonBodyObject.addProperty("granularity",    src.getGranularity());
        return jsonBodyObject;
    }
}
