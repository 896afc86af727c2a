/*
 * Follows a copy from the system clipboard to the overlay card. Copying text that holds a link
 * makes the listener start NotificationService with the link and the preferred browser's url. The
 * card in the service's window opens MainActivity in a new task, with a browser url, the camera
 * marker, or no url. The tests also cover the card timing out, a swipe that dismisses, a short
 * swipe that slides back, and an outside touch.
 */
package so.libart.openlink;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import so.libart.openlink.notification.NotificationService;
import so.libart.openlink.ui.mainpage.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OverlayTest extends AppTestCase {
    private static final String LINK = "https://example.org/page";
    private ServiceController<NotificationService> controller;

    /** Copies the text and returns the service that the clipboard listener started, if any. */
    private Intent copy(String text) {
        // Cleared first so that getNextStartedService returns only what this copy started, or
        // null.
        shadowOf(app).clearStartedServices();
        ((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", text));
        return shadowOf(app).getNextStartedService();
    }

    /** Copies LINK, runs the overlay service that this starts and returns its window's card. */
    private ViewGroup showCard() {
        // The service gets the exact intent the listener built, so its extras match a real start.
        controller = Robolectric.buildService(NotificationService.class, copy(LINK)).create().startCommand(0, 1);
        // 300 ms of main-looper time lets the posted work run before the windows are read.
        idle(300);
        List<View> windows = windows();
        // The newest window holds the card; its first child is the view with the card's ids.
        return (ViewGroup) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
    }

    private List<View> windows() {
        WindowManager windowManager = (WindowManager) controller.get().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean stopped() {
        return shadowOf(controller.get()).isStoppedBySelf();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static int icon(View card) {
        ImageView view = card.findViewById(R.id.notification_icon_browser);
        // The icon is compared by the resource id that its drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Clicks the view and returns the MainActivity intent that this started. */
    private Intent tap(View view) {
        view.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(LINK, intent.getStringExtra(Constants.EXTRA_LINK));
        // The new-task flag has to be set because the start comes from a service, not an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    private static boolean touch(View view, int action, float x) {
        // Only x varies between calls; y stays at 10, so each move is horizontal.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 10, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    private static void swipe(View window, float toX) {
        // Down at x 10 and then move and up at toX, so the drag distance is toX minus 10.
        touch(window, MotionEvent.ACTION_DOWN, 10);
        touch(window, MotionEvent.ACTION_MOVE, toX);
        touch(window, MotionEvent.ACTION_UP, toX);
    }

    @Test
    public void copiedLinkStartsOverlayWithPreferredBrowserOrScanner() {
        Intent service = copy("see " + LINK + " now");
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        assertEquals(LINK, service.getStringExtra(Constants.EXTRA_LINK));
        assertNull(service.getStringExtra(Constants.EXTRA_BROWSER_URL));

        // Two browsers are paired; the listener passes the url of the one paired later.
        pair("http://127.0.0.1:1/old?b=opera", "old");
        String top = pair("http://127.0.0.1:1/new?b=chrome", "new").getUrl();
        assertEquals(top, copy(LINK).getStringExtra(Constants.EXTRA_BROWSER_URL));

        // Text with no link starts no service.
        assertNull(copy("no link in here"));
    }

    @Test
    public void cardShowsBrowserAndItsButtonsOpenMainActivity() {
        String url = pair("http://127.0.0.1:1/open?b=chrome", "Work").getUrl();
        ViewGroup card = showCard();
        assertEquals("Work", text(card, R.id.notification_title));
        assertEquals(LINK, text(card, R.id.notification_link));
        assertEquals(R.drawable.ic_browser_chrome, icon(card));
        assertEquals(View.VISIBLE, card.findViewById(R.id.notification_buttons).getVisibility());

        // The card body carries the paired browser's url, the scan button the camera marker, and
        // the more button no url.
        assertEquals(url, tap(card).getStringExtra(Constants.EXTRA_BROWSER_URL));
        assertEquals(Constants.BROWSER_URL_CAMERA,
                tap(card.findViewById(R.id.notification_scan_btn)).getStringExtra(Constants.EXTRA_BROWSER_URL));
        assertNull(tap(card.findViewById(R.id.notification_more_btn)).getStringExtra(Constants.EXTRA_BROWSER_URL));
    }

    @Test
    public void cardWithoutBrowserOffersScannerOnly() {
        ViewGroup card = showCard();
        // With no paired browser the card offers only pairing: the scanner icon, and no buttons
        // row or divider.
        assertEquals(app.getString(R.string.open_on_new_browser), text(card, R.id.notification_title));
        assertEquals(R.drawable.ic_browser_scan, icon(card));
        assertEquals(View.GONE, card.findViewById(R.id.notification_buttons).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.notification_divider).getVisibility());
        assertEquals(Constants.BROWSER_URL_CAMERA, tap(card).getStringExtra(Constants.EXTRA_BROWSER_URL));
    }

    @Test
    public void cardHidesAfterCountdownAndServiceStops() {
        showCard();
        assertEquals(1, windows().size());
        // After about 0.8 s the service is still running; by about 2.3 s it has stopped itself.
        idle(500);
        assertFalse(stopped());
        idle(1500);
        assertTrue(stopped());
        // The window goes away only once the service is destroyed.
        controller.destroy();
        assertEquals(0, windows().size());
    }

    @Test
    public void swipesAndOutsideTouchDismissAndShortSwipeGoesBack() {
        View card = showCard();
        View window = (View) card.getParent();
        // A drag from x 10 to 60 is too short to dismiss. The card slides back to 0 and the
        // service keeps running.
        swipe(window, 60);
        idle(300);
        assertFalse(stopped());
        assertEquals(0f, card.getTranslationX(), 0f);

        // A drag across the card's full width dismisses it, and the service stops itself.
        swipe(window, card.getWidth());
        idle(300);
        assertTrue(stopped());

        // A fresh card, since the last one was dismissed; an outside touch also dismisses it.
        window = (View) showCard().getParent();
        touch(window, MotionEvent.ACTION_OUTSIDE, 0);
        idle(300);
        assertTrue(stopped());
    }
}
