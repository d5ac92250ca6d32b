/*
 * One hash step: adds the running seed to an int, then multiplies by prime.
 */
package com.garlano.mytunerlib.storage.remote.config.model.playback.settings;

public abstract class IntHashes {
    public static final int mix(int value, int seed, int prime) {
        return prime * (value + seed);
    }
}
