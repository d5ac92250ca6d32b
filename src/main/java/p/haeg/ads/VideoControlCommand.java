/*
 * Two video control commands, each with a fixed integer code; allValues builds a new array in
 * declaration order on every call.
 */
package p.haeg.ads;

public enum VideoControlCommand {

    AUTOPLAY_SOUND(900),
    FORCE_CLOSE(901);

    public final int code;

    VideoControlCommand(int code) {
        this.code = code;
    }

    public static VideoControlCommand[] allValues() {
        return new VideoControlCommand[]{
                AUTOPLAY_SOUND,
                FORCE_CLOSE
        };
    }

    public int getCode() {
        return code;
    }
}
