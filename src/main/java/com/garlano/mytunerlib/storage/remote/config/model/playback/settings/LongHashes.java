/*
 * Same hash step as IntHashes, first folding the long to an int with Long.hashCode.
 */
package com.garlano.mytunerlib.storage.remote.config.model.playback.settings;

public abstract class LongHashes {
    public static final int mix(long value, int seed, int prime) {
        return prime * (Long.hashCode(value) + seed);
    }
}
