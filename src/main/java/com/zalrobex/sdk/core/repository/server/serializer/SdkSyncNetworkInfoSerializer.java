/*
 * Gson serializer that writes an SdkSyncNetworkInfo as a JSON object: operator, SIM, MCC/MNC and
 * coverage fields at the top level, plus the preferred network mode as a nested object. A null
 * source gives an empty object.
 */
package com.zalrobex.sdk.core.repository.server.serializer;

import com.zalrobex.weplansdk.PreferredNetworkMode;
import com.zalrobex.weplansdk.SdkSyncNetworkInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class SdkSyncNetworkInfoSerializer implements JsonSerializer<SdkSyncNetworkInfo> {

    @Override
    public JsonElement serialize(SdkSyncNetworkInfo src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jo = new JsonObject();
        if (src != null) {
            jo.addProperty("nci", src.getNci());
            jo.addProperty("operator", src.getOperator());
            jo.addProperty("operatorName", src.getOperatorName());
            jo.addProperty("simCountryIso", src.getSimCountryIso());
            jo.addProperty("simOperator", src.getSimOperator());
            jo.addProperty("simOperatorName", src.getSimOperatorName());
            jo.addProperty("mcc", src.getMcc());
            jo.addProperty("mnc", src.getMnc());
            jo.addProperty("networkCoverageAccess", src.getNetworkCoverageAccess());
            jo.addProperty("cellCoverageAccess", src.getCellCoverageAccess());


            // The preferred mode is grouped into its own object holding the mode and one flag per
            // generation, so the output has the shape {..., "preferredNetwork": {"mode": ...,
            // "has5G": ..., "has4G": ..., "has3G": ..., "has2G": ...}}.
            JsonObject jpn = new JsonObject();
            PreferredNetworkMode pn = src.getPreferredNetworkMode();
            jpn.addProperty("mode", pn.getMode());
            jpn.addProperty("has5G", pn.has5G());
            jpn.addProperty("has4G", pn.has4G());
            jpn.addProperty("has3G", pn.has3G());
            jpn.addProperty("has2G", pn.has2G());
            jo.add("preferredNetwork", jpn);

        }
        return jo;
    }
}
