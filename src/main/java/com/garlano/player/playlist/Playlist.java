package com.garlano.player.playlist;

import java.util.ArrayList;
import java.util.List;

public class Playlist {

    private final List<PlaylistEntry> entries = new ArrayList<>();

    public List<PlaylistEntry> getPlaylistEntries() {
        return entries;
    }

    public void add(PlaylistEntry entry) {
        entries.add(entry);
    }
}
