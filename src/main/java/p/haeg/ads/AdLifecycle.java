/*
 * Contract for an ad object that can be destroyed and can report its sessions.
 */
package p.haeg.ads;

import java.util.List;

public interface AdLifecycle {

    void destroy();

    List<EventBusParams<?>> getAdSessions();
}
