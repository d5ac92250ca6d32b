/*
 * Declares a single onStop callback for objects that must react to being stopped.
 */
package p.haeg.ads;

public interface Stoppable {

    void onStop();
}
