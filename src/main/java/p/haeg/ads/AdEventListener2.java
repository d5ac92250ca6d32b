/*
 * Callback with one method that receives each ad event.
 */
package p.haeg.ads;

public interface AdEventListener2 {
    void onEvent(AdEvent event);
}
