/*
 * Immutable holder for seven playback settings, compared and hashed over every field so equal
 * instances hash alike. The boxed constructor replaces each null argument with a fixed default and
 * hands all seven values to the primitive constructor, which only assigns fields.
 */
package com.garlano.mytunerlib.storage.remote.config.model.playback.settings;

public final class PlaybackSettings {
    public final boolean sendEnabled;
    public final long timeoutMs;
    public final boolean retryOnError;
    public final int maxRetries;
    public final long windowMs;
    public final boolean active;
    public final boolean visible;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false before any cast.
        if (!(obj instanceof PlaybackSettings)) {
            return false;
        }
        PlaybackSettings other = (PlaybackSettings) obj;
        if (sendEnabled != other.sendEnabled) {
            return false;
        }
        if (timeoutMs != other.timeoutMs) {
            return false;
        }
        if (retryOnError != other.retryOnError) {
            return false;
        }
        if (maxRetries != other.maxRetries) {
            return false;
        }
        if (windowMs != other.windowMs) {
            return false;
        }
        if (active != other.active) {
            return false;
        }
        return visible == other.visible;
    }

    @Override
    public final int hashCode() {
        // Each step adds the next field's hash to the running total and multiplies by 31, the last
        // field being added without multiplying; int overflow wraps. With sendEnabled true and
        // every other field false or zero the total runs 31, 961, 29791, 923521, 28629151,
        // 887503681.
        int result = (sendEnabled ? 1 : 0) * 31;
        result = LongHashes.mix(timeoutMs, result, 31);
        result = (result + (retryOnError ? 1 : 0)) * 31;
        result = IntHashes.mix(maxRetries, result, 31);
        result = LongHashes.mix(windowMs, result, 31);
        result = (result + (active ? 1 : 0)) * 31;
        return result + (visible ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Object.toString shows the class name and the hex of the hashCode above, not the field
        // values.
        return super.toString();
    }

    // Missing values fall back to the built-in defaults
    public PlaybackSettings(Boolean sendEnabled, Long timeoutMs, Boolean retryOnError, Integer maxRetries, Long windowMs, Boolean active, Boolean visible) {
        // Each argument is checked on its own, so a null maxRetries alone yields 7 while the other
        // six values come from the arguments.
        this(sendEnabled != null ? sendEnabled.booleanValue() : true,
                timeoutMs != null ? timeoutMs.longValue() : 53023891L,
                retryOnError != null ? retryOnError.booleanValue() : true,
                maxRetries != null ? maxRetries.intValue() : 7,
                windowMs != null ? windowMs.longValue() : 26477L,
                active != null ? active.booleanValue() : false,
                visible != null ? visible.booleanValue() : false);
    }

    public PlaybackSettings(boolean sendEnabled, long timeoutMs, boolean retryOnError, int maxRetries, long windowMs, boolean active, boolean visible) {
        this.sendEnabled = sendEnabled;
        this.timeoutMs = timeoutMs;
        this.retryOnError = retryOnError;
        this.maxRetries = maxRetries;
        this.windowMs = windowMs;
        this.active = active;
        this.visible = visible;
    }
}
