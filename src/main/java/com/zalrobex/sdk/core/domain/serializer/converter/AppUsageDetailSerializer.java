/*
 * Flattens an AppUsageDetail into a Gson JsonObject with one set of keys for each network bucket:
 * Wi-Fi, 2G, 3G, 4G and unknown mobile. Every property goes through JsonHelper.addProperty rather
 * than JsonObject.addProperty, so any per-value handling lives in that helper. The key names form
 * the output format, so renaming any of them changes what readers of the JSON receive.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer;
import com.zalrobex.weplansdk.AppUsageDetail;
import com.zalrobex.weplansdk.JsonHelper;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class AppUsageDetailSerializer implements ItemSerializer<AppUsageDetail> {

    @Override
    public AppUsageDetail deserialize(JsonElement jElement,
                                      Type jSource,
                                      JsonDeserializationContext jContext) {
        return null;
    }

    @Override
    public JsonElement serialize(AppUsageDetail src,
                                 Type jSource,
                                 JsonSerializationContext jContext) {
        JsonObject jsonBodyObject = new JsonObject();

        // App identity is written under appUid, appPackage and appName, the same key names
        // AppCellTrafficSerializer uses for its identity fields.
        JsonHelper.addProperty(jsonBodyObject, "appUid", src.getUid());
        JsonHelper.addProperty(jsonBodyObject, "appPackage", src.getPackageName());
        JsonHelper.addProperty(jsonBodyObject, "appName", src.getAppName());

        // Every bucket follows the same four-key pattern: bytes in, bytes out, usage time in
        // milliseconds and launch count, with the bucket suffix on each key.
        JsonHelper.addProperty(jsonBodyObject, "bytesInWifi", src.getBytesInWifi());
        JsonHelper.addProperty(jsonBodyObject, "bytesOutWifi", src.getBytesOutWifi());
        JsonHelper.addProperty(jsonBodyObject, "timeUsageWifi", src.getTimeUsageWifiInMillis());
        JsonHelper.addProperty(jsonBodyObject, "launchesWifi", src.getLaunchesWifi());

        JsonHelper.addProperty(jsonBodyObject, "bytesIn2G", src.getBytesIn2G());
        JsonHelper.addProperty(jsonBodyObject, "bytesOut2G", src.getBytesOut2G());
        JsonHelper.addProperty(jsonBodyObject, "timeUsage2G", src.getTimeUsage2GInMillis());
        JsonHelper.addProperty(jsonBodyObject, "launches2G", src.getLaunches2G());

        JsonHelper.addProperty(jsonBodyObject, "bytesIn3G", src.getBytesIn3G());
        JsonHelper.addProperty(jsonBodyObject, "bytesOut3G", src.getBytesOut3G());
        JsonHelper.addProperty(jsonBodyObject, "timeUsage3G", src.getTimeUsage3GInMillis());
        JsonHelper.addProperty(jsonBodyObject, "launches3G", src.getLaunches3G());

        JsonHelper.addProperty(jsonBodyObject, "bytesIn4G", src.getBytesIn4G());
        JsonHelper.addProperty(jsonBodyObject, "bytesOut4G", src.getBytesOut4G());
        JsonHelper.addProperty(jsonBodyObject, "timeUsage4G", src.getTimeUsage4GInMillis());
        JsonHelper.addProperty(jsonBodyObject, "launches4G", src.getLaunches4G());

        // The unknown bucket reads the getters named Unknown but writes keys with a MobileUnknown
        // suffix, and its launches key is spelled launchesUsageMobileUnknown, unlike the launches
        // keys of the other buckets.
        JsonHelper.addProperty(jsonBodyObject, "bytesInMobileUnknown", src.getBytesInUnknown());
        JsonHelper.addProperty(jsonBodyObject, "bytesOutMobileUnknown", src.getBytesOutUnknown());
        JsonHelper.addProperty(jsonBodyObject, "timeUsageMobileUnknown", src.getTimeUsageUnknownInMillis());
        JsonHelper.addProperty(jsonBodyObject, "launchesUsageMobileUnknown", src.getLaunchesUnknown());

        return jsonBodyObject;
    }
}
