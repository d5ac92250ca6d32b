/*
 * Two thread kinds; valuesList returns a fresh array of both, in declaration order.
 */
package p.haeg.ads;

public enum ThreadType {
    MAIN,
    BACKGROUND;

    public static ThreadType[] valuesList() {
        return new ThreadType[]{MAIN, BACKGROUND};
    }
}
