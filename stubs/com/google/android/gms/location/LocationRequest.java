// Stand-in for Google Play services location: the fused provider hands on to the platform LocationManager.
package com.google.android.gms.location;

/** What a location request asks for: its priority, how often, how many fixes and for how long. */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3_600_000L;
    private long maxWaitTime;
    private long fastestInterval = 600_000L;
    private int numUpdates = Integer.MAX_VALUE;
    private long expirationDuration = Long.MAX_VALUE;
    private float minUpdateDistanceMeters;

    public static LocationRequest create() { return new LocationRequest(); }

    public float getMinUpdateDistanceMeters() { return minUpdateDistanceMeters; }

    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public long getInterval() { return interval; }
    public void setInterval(long interval) { this.interval = interval; }
    public long getMaxWaitTime() { return maxWaitTime; }
    public void setMaxWaitTime(long maxWaitTime) { this.maxWaitTime = maxWaitTime; }
    public long getFastestInterval() { return fastestInterval; }
    public void setFastestInterval(long fastestInterval) { this.fastestInterval = fastestInterval; }
    public int getNumUpdates() { return numUpdates; }
    public void setNumUpdates(int numUpdates) { this.numUpdates = numUpdates; }
    public long getExpirationDuration() { return expirationDuration; }
    public void setExpirationDuration(long expirationDuration) { this.expirationDuration = expirationDuration; }

    /** Builds a request the newer way: interval first, then what differs from the defaults. */
    public static final class Builder {
        private final LocationRequest request = new LocationRequest();

        public Builder(long intervalMillis) { request.interval = intervalMillis; }

        public Builder setIntervalMillis(long intervalMillis) { request.interval = intervalMillis; return this; }
        public Builder setMinUpdateIntervalMillis(long millis) { request.fastestInterval = millis; return this; }
        public Builder setMinUpdateDistanceMeters(float meters) { request.minUpdateDistanceMeters = meters; return this; }
        public Builder setPriority(int priority) { request.priority = priority; return this; }
        public Builder setMaxUpdateDelayMillis(long millis) { request.maxWaitTime = millis; return this; }
        public Builder setDurationMillis(long millis) { request.expirationDuration = millis; return this; }
        public Builder setMaxUpdates(int maxUpdates) { request.numUpdates = maxUpdates; return this; }
        public LocationRequest build() { return request; }
    }
}
