/*
 * Three event outcomes; allValues returns them in declaration order.
 */
package p.haeg.ads;

public enum AdEventType {
    SUCCESS,
    FAILURE,
    FAILURE_AND_STOP;
    public static AdEventType[] allValues() { return values(); }
}
