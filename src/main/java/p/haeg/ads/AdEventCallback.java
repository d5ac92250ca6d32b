/*
 * Single-method callback that receives a PlayerInfo for an ad event.
 */
package p.haeg.ads;

public interface AdEventCallback {
    void onEvent(PlayerInfo info);
}
