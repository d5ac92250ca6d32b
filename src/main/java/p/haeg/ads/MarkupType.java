/*
 * Markup kinds, each with an integer code, UNKNOWN being -1; getAll returns a new array of all
 * four on every call.
 */
package p.haeg.ads;

public enum MarkupType {

    UNKNOWN(-1),
    JSON(1),
    VAST(2),
    MRAID(3);

    public final int code;

    MarkupType(int code) {
        this.code = code;
    }

    public static final MarkupType[] getAll() {
        return new MarkupType[]{UNKNOWN,JSON,VAST,MRAID};
    }

}
