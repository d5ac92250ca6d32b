/*
 * Muted, unmuted or unknown volume; getAll returns values(), which is a new array on each call.
 */
package p.haeg.ads;

public enum VolumeState {
    Muted,
    UnMuted,
    Unknown;

    public static VolumeState[] getAll() {
        return values();
    }
}
