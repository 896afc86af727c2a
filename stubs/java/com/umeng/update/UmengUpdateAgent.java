package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng update agent (not served here). It asks no server: it answers "no
 * update" unless a test's own call to offerUpdate makes it offer one, and it only records the
 * update dialog that it is asked to show.
 */
public class UmengUpdateAgent {
    private static final int STATUS_UPDATE = 0;
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener sListener;
    private static UpdateResponse sOffered;
    private static UpdateResponse sShown;

    public static void setDefault() {
        sListener = null;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context) {
        UpdateResponse response = sOffered != null ? sOffered : new UpdateResponse(false, null);
        if (sListener != null) {
            sListener.onUpdateReturned(response.hasUpdate ? STATUS_UPDATE : STATUS_NO_UPDATE, response);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        Log.i("UmengUpdateAgent", "stand-in update dialog for version " + response.version);
        sShown = response;
    }

    /** For tests only: the next checks offer this version (null: no update again). */
    public static void offerUpdate(String version) {
        sOffered = version != null ? new UpdateResponse(true, version) : null;
        sShown = null;
    }

    /** For tests only: the answer whose dialog was last asked for, or null. */
    public static UpdateResponse getShownUpdate() {
        return sShown;
    }
}
