/*
 * Starts the overlay service with a link and, when a browser is given, that browser's URL. The
 * service resolves the URL back to a browser and falls back to a scanner placeholder.
 */
package so.libart.openlink.notification;

import android.content.Context;
import android.content.Intent;

import so.libart.openlink.model.Browser;

public class NotificationService extends NotificationServiceBase {
    public static void start(Context context, Browser browser, String link) {
        Intent service = new Intent();
        service.setClass(context, NotificationService.class);
        if (browser != null) {
            service.putExtra(EXTRA_BROWSER_URL, browser.getUrl());
        }
        service.putExtra(EXTRA_LINK, link);
        context.startService(service);
    }
}
