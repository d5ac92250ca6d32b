/*
 * Gson serializer that writes the device description fields of an SdkSyncDeviceInfo, such as OS
 * version, root flag, brand, model, screen size and language, into one flat JSON object.
 */
package com.zalrobex.sdk.core.repository.server.serializer;

import com.zalrobex.weplansdk.SdkSyncDeviceInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class SdkSyncDeviceInfoSerializer implements JsonSerializer<SdkSyncDeviceInfo> {

    @Override
    public JsonElement serialize(SdkSyncDeviceInfo src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jo = new JsonObject();
        // Null input is accepted and produces {}, because the object is created before this check
        // and returned either way.
        if (src != null) {
            jo.addProperty("osVersion", src.getOsVersion());
            jo.addProperty("isRooted", src.isRooted());
            jo.addProperty("deviceBrand", src.getDeviceBrand());
            jo.addProperty("deviceManufacturer", src.getDeviceManufacturer());
            jo.addProperty("deviceOsVersion", src.getDeviceOsVersion());
            jo.addProperty("deviceScreenSize", src.getDeviceScreenSize());
            jo.addProperty("deviceModel", src.getDeviceModel());
            jo.addProperty("deviceTac", src.getDeviceTac());
            jo.addProperty("deviceLanguageIso", src.getDeviceLanguageIso());
        }
        return jo;
    }
}
