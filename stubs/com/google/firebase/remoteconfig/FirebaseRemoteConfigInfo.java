// Stand-in for Firebase Remote Config: when the local "server" values were last fetched.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    long fetchTimeMillis = -1L;

    public long getFetchTimeMillis() { return fetchTimeMillis; }
}
