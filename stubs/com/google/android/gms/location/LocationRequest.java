// Stand-in for Google Play services' LocationRequest (no Play services on this host): the request
// parameters, with the real library's defaults and priority values.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3_600_000L;
    private long fastestInterval = 600_000L;
    private boolean explicitFastestInterval;
    private float smallestDisplacement;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * Any value is kept here, while Play services throws IllegalArgumentException for a priority
     * value it does not define.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Unless set explicitly, the fastest interval follows as a sixth of this one. */
    public LocationRequest setInterval(long millis) {
        requireNonNegative(millis, "interval");
        interval = millis;
        if (!explicitFastestInterval) {
            fastestInterval = (long) (millis / 6.0);
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        requireNonNegative(millis, "fastest interval");
        explicitFastestInterval = true;
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        requireNonNegative(meters, "smallest displacement");
        smallestDisplacement = meters;
        return this;
    }

    int getPriority() {
        return priority;
    }

    long getInterval() {
        return interval;
    }

    long getFastestInterval() {
        return fastestInterval;
    }

    float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    private static void requireNonNegative(double value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException("invalid " + name + ": " + value);
        }
    }
}
