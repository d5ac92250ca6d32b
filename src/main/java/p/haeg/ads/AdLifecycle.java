/*
 * Contract for an ad feature that subscribes listeners to the ad's event bus: createListeners
 * makes them, getListeners gives them to subscribe and unsubscribe.
 */
package p.haeg.ads;

import java.util.List;

public interface AdLifecycle {

    void createListeners();

    List<EventBusParams<?>> getListeners();
}
