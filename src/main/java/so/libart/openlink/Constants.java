/*
 * Holds shared string constants for the server address, URL scheme, extra keys and the id of the
 * ongoing notification.
 */
package so.libart.openlink;

public class Constants {
    public static final String SERVER_URL = "http://linkserver.example";
    public static final String XOPEN_SCHEME = "http";
    public static final String BROWSER_URL_CAMERA = "open.camera";

    public static final String EXTRA_LINK = "extra_link";
    public static final String EXTRA_BROWSER_URL = "extra_browser_url";
    public static final String EXTRA_FROM_NOTIFICATION = "extra_from_notification";

    public static final int NOTIFICATION_ONGOING = 1;
}
