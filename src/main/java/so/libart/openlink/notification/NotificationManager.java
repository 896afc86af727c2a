/*
 * Shows a heads-up prompt for a link and, on older platforms, a permanent status-bar entry. init
 * stores the context and must run before showNotification, because every display path reads
 * mContext. showNotification hands off to showHeadsUpNotification, which on API 11 and up starts
 * NotificationService to draw the overlay. Below API 11 it returns false, and the ongoing
 * notification is the only way into the app.
 */
package so.libart.openlink.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import so.libart.openlink.Constants;
import so.libart.openlink.R;
import so.libart.openlink.model.Browser;
import so.libart.openlink.ui.mainpage.MainActivity;

public class NotificationManager {
    private static final String TAG = NotificationManager.class.getSimpleName();
    private static final NotificationManager sInstance = new NotificationManager();
    /**
     * Set only by init, and then held by the singleton for as long as the process lives.
     */
    private Context mContext;

    public static enum NotificationStyle {
        HEADS_UP_NOTIFICATION, NORMAL_NOTIFICATION, SILENT
    }

    public static NotificationManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;

        // Older platforms get a permanent ongoing notification
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            // At exactly API 11 this runs, and the overlay path in showHeadsUpNotification also
            // applies, since that path starts at 11.
            showOngoingNotification();
        }
    }

    /**
     * Returns true when the overlay service was started, and false below API 11.
     */
    public boolean showNotification(Browser browser, String link) {
        boolean success = false;
        // The style is a constant, so the result is always that of showHeadsUpNotification.
        final NotificationStyle style = NotificationStyle.HEADS_UP_NOTIFICATION;
        switch (style) {
        case HEADS_UP_NOTIFICATION:
            success = showHeadsUpNotification(browser, link);
            break;
        case SILENT:
            success = true;
            break;
        case NORMAL_NOTIFICATION:
            break;
        }
        return success;
    }

    private void showOngoingNotification() {
        Intent intent = MainActivity.createIntent(mContext, null, null, true);
        // With request code 0 and no flags, a later call with an equal intent gets back the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        // An ongoing entry cannot be swiped away, and tapping it opens MainActivity.
        Notification notification = new NotificationCompat.Builder(mContext)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText("http://openlink.example")
                .setSmallIcon(R.drawable.ic_launcher)
                .build();

        // Tag plus id identify this notification, so a repeat call replaces it rather than
        // adding another.
        NotificationManagerCompat.from(mContext).notify(TAG, Constants.NOTIFICATION_ONGOING, notification);
    }

    /**
     * Chooses a path by SDK level: 21 and up, then 11 and up, then the rest. Both 11+ paths start
     * NotificationService and report true; below 11 there is no overlay, so nothing is shown.
     */
    private boolean showHeadsUpNotification(Browser browser, String link) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = showNotification21(browser, link);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            result = showNotification11(browser, link);
        } else {
            result = showNotification10(browser, link);
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private boolean showNotification10(Browser browser, String link) {
        // The ongoing notification from init opens MainActivity instead.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean showNotification11(Browser browser, String link) {
        // Returns true as soon as the service is asked to start; whether the card appears is
        // decided in the service.
        NotificationService.start(mContext, browser, link);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean showNotification21(Browser browser, String link) {
        NotificationService.start(mContext, browser, link);
        return true;
    }
}
