/*
 * Drives MainActivity under Robolectric through pairing a browser by a scanned code, opening a
 * pending link on it, the copied-link header and each row's menu, and also checks Browser's type
 * and QR code rules and loading of the saved browser list. Each test starts the activity with
 * start, taps with click and answers scanner requests with scan. restart rebuilds BrowserManager's
 * list from the app's files, so a test can check what was saved.
 */
package so.libart.openlink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import linkserver.LinkServer;
import so.libart.openlink.manager.BrowserManager;
import so.libart.openlink.model.Browser;
import so.libart.openlink.ui.mainpage.BrowserHolder;
import so.libart.openlink.ui.mainpage.MainActivity;
import so.libart.openlink.utils.FileSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Tall enough for the header and three browser rows.
@Config(qualifiers = "h800dp")
public class PairingTest extends AppTestCase {
    /**
     * Used both as the pending link handed to the activity and as the link inside the copied
     * clipboard text.
     */
    private static final String LINK = "https://example.org/page";
    private MainActivity activity;

    /**
     * Builds MainActivity from its own createIntent with a pending link and a browser URL (either
     * may be null) and runs setup, so rows are laid out and bound before a test reads them.
     */
    private void start(String link, String browserUrl) {
        activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(app, link, browserUrl, false)).setup().get();
    }

    /**
     * Position 0 is the header with the current link, 1 the row that pairs a new browser, and
     * paired browsers follow from 2; a row that is not laid out gives null, which the tall screen
     * config avoids.
     */
    private RecyclerView.ViewHolder row(int position) {
        return list(activity, R.id.main_browsers).findViewHolderForAdapterPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Answers the scanner request that the activity made with this code. */
    private void scan(String code) {
        // Takes the activity's pending start-for-result request and fails unless it is a scan, so
        // a tap that did not ask for the scanner is caught here.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.ACTION_SCAN, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(MainActivity.EXTRA_SCAN_RESULT, code));
    }

    /** The browsers as a new start of the app loads them from its files. */
    private List<Browser> restart() {
        // Emptying the in-memory list first means the returned list holds only what init reads
        // back.
        BrowserManager.getInstance().getBrowsers().clear();
        BrowserManager.getInstance().init(app);
        return BrowserManager.getInstance().getBrowsers();
    }

    private static void click(View view) {
        view.performClick();
        // Runs the work the click posted to the main looper, such as rebinding rows, dialogs and
        // toasts, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedCodePairsBrowserOnTopAndItSurvivesRestart() {
        start(null, null);
        // Tapping the new-browser row asks for a scan, which the next line answers.
        click(row(1).itemView);
        scan("http://127.0.0.1:8080/open?b=chrome");

        // The new browser lands at position 2, below the new-browser row, with its nick taken from
        // the code's b parameter in upper case and its icon chosen by type.
        View row = row(2).itemView;
        assertEquals("CHROME", text(row, R.id.browser_item_nick));
        assertTrue(text(row, R.id.browser_item_description).startsWith("created "));
        ImageView icon = row.findViewById(R.id.browser_item_icon);
        assertEquals(R.drawable.ic_browser_chrome, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("http://127.0.0.1:8080/open?b=chrome", restart().get(0).getUrl());

        click(row(1).itemView);
        // The same code with https is refused: an error toast and still only one browser.
        scan("https://127.0.0.1:8080/open?b=chrome");
        assertEquals(app.getString(R.string.error_qrcode), ShadowToast.getTextOfLatestToast());
        assertEquals(1, BrowserManager.getInstance().getBrowsers().size());
    }

    @Test
    public void scanFromOverlayPairsBrowserAndOpensPendingLinkOnIt() throws Exception {
        // Port 0 lets the server pick a free port, read back with getPort to build the scanned
        // code.
        LinkServer server = new LinkServer(0);
        try {
            // A pending link plus the camera browser URL makes the activity ask for a scan at
            // once, with no tap.
            start(LINK, Constants.BROWSER_URL_CAMERA);
            scan("http://127.0.0.1:" + server.getPort() + "/open?b=safari");
            // The link reaches the server off the main thread, so the test waits until the server
            // has logged it.
            idleUntil(() -> server.getLinks().contains(LINK));
        } finally {
            // Stopping in finally frees the port even when the wait fails.
            server.stop();
        }
    }

    @Test
    public void headerShowsCopiedLinkAndTapShowsItWhole() {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", "see " + LINK));
        // Started after the clipboard is set; the header keeps only the link out of the copied
        // "see " plus link.
        start(null, null);
        TextView header = list(activity, R.id.main_browsers).findViewById(R.id.current_link);
        assertEquals(LINK, header.getText().toString());
        click(header);
        assertEquals(LINK, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void rowMenuRenamesMovesToTopAndDeletes() {
        pair("http://127.0.0.1:1/a?b=chrome", "A");
        pair("http://127.0.0.1:1/b?b=opera", "B");
        start(null, null);
        // Row 3 holds A here: the asserts below need B at row 3 once this row moves to the top.
        BrowserHolder a = (BrowserHolder) row(3);
        click(a.itemView.findViewById(R.id.browser_item_setting_btn));

        a.onMenuItemClick(new RoboMenuItem(R.id.browser_menu_edit));
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.edit_text)).setText("");
        // An empty nick is refused with a toast and a new edit dialog, not the first one again, so
        // the test types into the new one.
        click(edit.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(app.getString(R.string.error_empty_nick), ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(edit, again);
        ((EditText) again.findViewById(R.id.edit_text)).setText("Home");
        click(again.getButton(AlertDialog.BUTTON_POSITIVE));

        // Each change rebinds the rows, so each action takes the row afresh.
        ((BrowserHolder) row(3)).onMenuItemClick(new RoboMenuItem(R.id.browser_menu_top));
        // With A, now named Home, moved to the top, B sits at row 3.
        BrowserHolder b = (BrowserHolder) row(3);
        assertEquals("B", text(b.itemView, R.id.browser_item_nick));
        b.onMenuItemClick(new RoboMenuItem(R.id.browser_menu_delete));
        // Delete asks for confirmation first; the positive button confirms it.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));

        List<Browser> saved = restart();
        assertEquals(1, saved.size());
        assertEquals("Home", saved.get(0).getNick());
    }

    @Test
    public void typeAndQrCodeRules() {
        // Type names match regardless of case and inside a longer name; null and unknown names
        // give OTHERS.
        assertEquals(Browser.Type.OTHERS, Browser.getType(null));
        assertEquals(Browser.Type.CHROME, Browser.getType("Chrome"));
        assertEquals(Browser.Type.CHROME, Browser.getType("ext_chrome"));
        assertEquals(Browser.Type.OTHERS, Browser.getType("netscape"));

        // A code keeps its full URL, takes its type from the b parameter and has no nick yet.
        Browser browser = Browser.createFromQRCode("http://127.0.0.1:1/x?b=safari");
        assertEquals("http://127.0.0.1:1/x?b=safari", browser.getUrl());
        assertEquals(Browser.Type.SAFARI, browser.getType());
        assertNull(browser.getNick());
        // The scheme check is case sensitive, so an upper-case HTTP code gives null.
        assertNull(Browser.createFromQRCode("HTTP://127.0.0.1:1/x?b=safari"));
    }

    @Test
    public void loadDropsIncompleteBrowsersAndUnreadableFileLeavesListEmpty() {
        String path = FileSystem.getAppPath(app, "browsers.json");
        // Five entries: one complete, one without URL, one without type, one with type IE and no
        // nick, and a null; only the complete one is kept.
        FileSystem.textToFile("{\"browsers\":[{\"mUrl\":\"http://a\",\"mType\":\"CHROME\",\"mNick\":\"A\"},"
                + "{\"mType\":\"CHROME\",\"mNick\":\"no url\"},{\"mUrl\":\"http://c\",\"mNick\":\"no type\"},"
                + "{\"mUrl\":\"http://d\",\"mType\":\"IE\"},null]}", path);
        List<Browser> loaded = restart();
        assertEquals(1, loaded.size());
        assertEquals("A", loaded.get(0).getNick());

        // A file that is not JSON leaves the list empty instead of failing.
        FileSystem.textToFile("not json", path);
        assertTrue(restart().isEmpty());
    }
}
