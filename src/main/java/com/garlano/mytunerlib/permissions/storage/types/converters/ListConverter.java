package com.garlano.mytunerlib.permissions.storage.types.converters;

import com.google.gson.Gson;

import java.util.List;

/** Stores a list column (`dub`.`airplay`) as JSON text. */
public final class ListConverter {
    private static final Gson GSON = new Gson();

    public static List fromString(String text) {
        return text == null ? null : GSON.fromJson(text, List.class);
    }

    public static String toText(List list) {
        return list == null ? null : GSON.toJson(list);
    }
}
