package com.ralnevan.insight.util;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.EventRecord;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.runtime.crashhandler.CrashConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the app's custom data and the event's type to a record: into its header where it has one, else into
 * the record itself.
 */
public final class RecordUtils {
    private RecordUtils() {
    }

    public static void applyCustomData(EventRecord record, Header header, CrashType type) {
        JSONObject custom = new JSONObject(CrashConfig.getInstance().getCustomData());
        try {
            custom.put("crash_type", type.name().toLowerCase());
            if (header != null) {
                header.getJson().put("custom", custom);
            } else {
                record.put("custom", custom);
            }
        } catch (JSONException ignore) {
            // a NaN or infinite number: the custom data is left out
        }
    }
}
