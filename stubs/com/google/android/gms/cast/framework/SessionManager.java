// Stand-in for the Google Cast SDK: no Cast device or receiver can be reached here, so no session ever starts.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();

    SessionManager() {}

    /** No receiver can be reached, so there is never a current session. */
    public CastSession getCurrentCastSession() { return null; }

    public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> type) { listeners.add(listener); }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> type) { listeners.remove(listener); }

    public void endCurrentSession(boolean stopCasting) {}
}
