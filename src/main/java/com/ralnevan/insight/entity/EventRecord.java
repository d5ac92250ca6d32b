package com.ralnevan.insight.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event: its JSON body, which carries the header's JSON under "header".
 */
public class EventRecord {
    private final JSONObject json = new JSONObject();
    private Header header;

    public JSONObject getJson() {
        return json;
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignore) {
            // a NaN or infinite number: the key is left out
        }
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
        put("header", header == null ? null : header.getJson());
    }
}
