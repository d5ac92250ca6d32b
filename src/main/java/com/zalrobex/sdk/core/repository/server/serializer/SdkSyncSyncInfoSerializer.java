/*
 * Gson serializer that writes the sync metadata of an SdkSyncSyncInfo, covering timestamp,
 * timezone, SDK version, connection flags and notification and location settings, as a flat JSON
 * object; null input yields an empty object.
 */
package com.zalrobex.sdk.core.repository.server.serializer;

import com.zalrobex.weplansdk.SdkSyncSyncInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class SdkSyncSyncInfoSerializer implements JsonSerializer<SdkSyncSyncInfo> {

    @Override
    public JsonElement serialize(SdkSyncSyncInfo src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jo = new JsonObject();
        if (src != null) {
            jo.addProperty("timestamp", src.getTimestamp());
            jo.addProperty("timezone", src.getTimezone());
            jo.addProperty("syncSdkVersion", src.getSyncSdkVersion());
            jo.addProperty("syncSdkVersionName", src.getSyncSdkVersionName());
            jo.addProperty("wifi", src.isWifi());
            jo.addProperty("firehose", src.isFirehose());
            jo.addProperty("securityPatch", src.getSecurityPatch());
            jo.addProperty("sdkServiceAvailable", src.isSdkServiceAvailable());
            jo.addProperty("sdkNotificationType", src.getSdkNotificationType());
            jo.addProperty("sdkLocationAllowAll", src.isSdkLocationAllowAll());
            // Work mode and channel importance are objects with getValue, and only those values
            // are written, so each appears in the JSON as a plain value and not as a nested
            // object.
            jo.addProperty("sdkWorkMode", src.getSdkWorkMode().getValue());
            jo.addProperty("channelImportance", src.getChannelImportance().getValue());
        }
        return jo;
    }
}
