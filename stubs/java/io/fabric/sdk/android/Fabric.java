package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric (crash reporting; the Fabric SDK is not served here): it starts no kit and
 * reports nothing.
 */
public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        Log.i("Fabric", "stand-in: " + kits.length + " kits not started");
        return new Fabric();
    }
}
