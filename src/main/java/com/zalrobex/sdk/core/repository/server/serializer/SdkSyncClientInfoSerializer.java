/*
 * Gson serializer that writes the client identity fields of an SdkSyncClientInfo, such as SDK
 * version, client and user ids and their creation timestamps, into a flat JSON object. A null
 * source yields an empty object rather than JSON null.
 */
package com.zalrobex.sdk.core.repository.server.serializer;

import com.zalrobex.weplansdk.SdkSyncClientInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class SdkSyncClientInfoSerializer implements JsonSerializer<SdkSyncClientInfo> {

    @Override
    public JsonElement serialize(SdkSyncClientInfo src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jo = new JsonObject();
        if (src != null) {
            jo.addProperty("sdkVersion", src.getSdkVersion());
            jo.addProperty("sdkVersionName", src.getSdkVersionName());
            // The key "rawClientId" differs from the getter name getClientId; renaming the key
            // changes the field name in the JSON.
            jo.addProperty("rawClientId", src.getClientId());
            jo.addProperty("appUserId", src.getAppUserId());
            jo.addProperty("tempId", src.getTempId());
            jo.addProperty("tempIdTimestamp", src.getTempIdTimestamp());
            jo.addProperty("wAccount", src.getWAccount());
            jo.addProperty("wAccountCreationTimestamp", src.getWAccountCreationTimestamp());
            jo.addProperty("rlp", src.getRlp());
            jo.addProperty("rlpCreationTimestamp", src.getRlpCreationTimestamp());
        }
        return jo;
    }
}
