// Stand-in for Google Play services Tasks: the source of a cancellation token, cancelled once.
package com.google.android.gms.tasks;

public class CancellationTokenSource {
    private final CancellationToken token = new CancellationToken();

    public CancellationToken getToken() { return token; }

    public void cancel() { token.cancelled = true; }
}
