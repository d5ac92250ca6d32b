/*
 * Reads the active and visible flags of PlaybackSettings; a null settings object reads as false
 * for both.
 */
package com.garlano.mytunerlib.sync;

import com.garlano.mytunerlib.storage.remote.config.model.playback.settings.PlaybackSettings;

public abstract class ConfigFlags {
    public static final boolean isActive(PlaybackSettings source) { return source != null ? source.active : false; }
    public static final boolean isVisible(PlaybackSettings source) { return source != null ? source.visible : false; }
}
