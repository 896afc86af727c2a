/*
 * Keeps one process-wide instance that initialize sets (and replaces on a repeat call) and that
 * getInstance returns, null before initialize. get builds a tracker for a Target on first request
 * and hands the same one back afterwards.
 */
package so.libart.openlink;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hands out one analytics tracker per target, made on first use. initialize must run first.
 */
public final class AnalyticsTrackers {
    public enum Target {
        APP
    }

    private static AnalyticsTrackers sInstance;

    public static synchronized void initialize(Context context) {
        sInstance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        return sInstance;
    }

    private final Context mContext;
    private final Map<Target, Tracker> mTrackers = new EnumMap<>(Target.class);

    private AnalyticsTrackers(Context context) {
        // The application context is kept, so the singleton does not hold the Activity or Service
        // that was passed in.
        mContext = context.getApplicationContext();
    }

    public synchronized Tracker get(Target target) {
        Tracker tracker = mTrackers.get(target);
        if (tracker == null) {
            // Every target is built from the same app_tracker config; the target only picks the
            // cache slot.
            tracker = GoogleAnalytics.getInstance(mContext).newTracker(R.xml.app_tracker);
            mTrackers.put(target, tracker);
        }
        return tracker;
    }
}
