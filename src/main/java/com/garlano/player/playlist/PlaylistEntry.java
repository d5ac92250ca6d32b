package com.garlano.player.playlist;

import java.util.HashMap;
import java.util.Map;

/** One item of a playlist: its "uri", and "playable" when the item is a stream rather than another playlist. */
public class PlaylistEntry {

    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }
}
