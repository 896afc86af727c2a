package com.google.android.gms.analytics;

/**
 * Stand-in for the Google Analytics tracker (not served here): it keeps its settings and sends
 * nothing.
 */
public class Tracker {
    private boolean mAutoActivityTracking;

    public void enableAutoActivityTracking(boolean enabled) {
        mAutoActivityTracking = enabled;
    }
}
