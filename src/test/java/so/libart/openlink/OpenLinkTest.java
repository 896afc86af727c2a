/*
 * Tests for sending a link end to end. A LinkServer on a free port, fresh for each test, records
 * what a paired browser url receives, and toasts report each outcome. The tests cover a successful
 * tap, a tap with no link, the mapping from HTTP status and reply body to messages, and the
 * history cap with its rule for a repeat of the top entry.
 */
package so.libart.openlink;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import linkserver.LinkServer;
import so.libart.openlink.manager.HistoryManager;
import so.libart.openlink.model.HistoryItem;
import so.libart.openlink.ui.mainpage.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OpenLinkTest extends AppTestCase {
    private static final String LINK = "https://example.org/page";
    private LinkServer server;

    @Before
    public void startLinkServer() throws Exception {
        // Port 0 lets the system pick a free port; getPort reports it for the paired url.
        server = new LinkServer(0);
    }

    @After
    public void stopLinkServer() {
        server.stop();
    }

    /**
     * A non-null browserUrl makes onCreate open the link at once. null only shows the screen.
     */
    private MainActivity start(String link, String browserUrl) {
        return Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(app, link, browserUrl, false)).setup().get();
    }

    private void idleUntilToast(int message) throws Exception {
        String text = app.getString(message);
        // The reply to a send is posted to the main looper, so the toast is polled for instead of
        // checked right away.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tappingBrowserSendsLinkToItAndRecordsHistory() throws Exception {
        pair("http://127.0.0.1:" + server.getPort() + "/open?b=chrome", "Work");
        MainActivity activity = start(LINK, null);
        // Position 2 is where the one paired browser sits in this list.
        list(activity, R.id.main_browsers).findViewHolderForAdapterPosition(2).itemView.performClick();

        idleUntilToast(R.string.open_success);
        assertEquals(Collections.singletonList(LINK), server.getLinks());
        RecyclerView history = list(activity, R.id.main_history);
        TextView url = history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_item_url);
        assertEquals(LINK, url.getText().toString());
    }

    @Test
    public void tappingBrowserWithoutLinkTellsUserAndSendsNothing() {
        pair("http://127.0.0.1:" + server.getPort() + "/open?b=chrome", "Work");
        MainActivity activity = start(null, null);
        list(activity, R.id.main_browsers).findViewHolderForAdapterPosition(2).itemView.performClick();

        // The empty-link toast comes straight from the tap, so no idling is needed before the
        // check.
        assertEquals(app.getString(R.string.open_empty_link), ShadowToast.getTextOfLatestToast());
        assertTrue(server.getLinks().isEmpty());
        assertTrue(HistoryManager.getInstance().getItems().isEmpty());
    }

    @Test
    public void replyIsToldByStatusAndCode() throws Exception {
        HttpServer peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Holds the status code and body that the handler sends next. Each case overwrites both
        // before starting a new activity.
        String[] reply = new String[2];
        peer.createContext("/", exchange -> {
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        peer.start();
        String url = pair("http://127.0.0.1:" + peer.getAddress().getPort() + "/?b=chrome", "Peer").getUrl();
        try {
            // Each row holds a status, a body and the expected toast. Code 1002 on a 200 is a
            // browser timeout and 1001 falls to the system error. A 500 is a server error whatever
            // its body, and a body that is not JSON is a server error too.
            Object[][] cases = {
                    {"200", "{\"code\":1002}", R.string.open_error_browser_timeout},
                    {"200", "{\"code\":1001}", R.string.open_error_system},
                    {"500", "{\"code\":0}", R.string.open_error_server},
                    {"200", "not json", R.string.open_error_server},
            };
            for (Object[] c : cases) {
                reply[0] = (String) c[0];
                reply[1] = (String) c[1];
                // Arriving from the overlay with a link and a browser url opens the link on it.
                start(LINK, url);
                idleUntilToast((Integer) c[2]);
            }
        } finally {
            // Stops the peer even when an assertion fails partway through the loop.
            peer.stop(0);
        }
    }

    @Test
    public void historyKeepsNewestFirstAtMostTwentyAndRepeatOfTopOnlyUpdatesTime() {
        HistoryManager history = HistoryManager.getInstance();
        // There are 21 adds, for 0 to 20, against a cap of 20. So 0 is dropped, 20 is first and 1
        // is last.
        for (int i = 0; i <= 20; i++) {
            history.addItem(HistoryItem.create("https://example.org/" + i));
        }
        List<HistoryItem> items = history.getItems();
        assertEquals(20, items.size());
        assertEquals("https://example.org/20", items.get(0).url);
        assertEquals("https://example.org/1", items.get(19).url);

        // A repeat of the top url adds no row. The size stays 20 and the top entry now has the new
        // time of 42.
        HistoryItem repeat = HistoryItem.create("https://example.org/20");
        repeat.lastTryOpenTime = 42;
        history.addItem(repeat);
        assertEquals(20, items.size());
        assertEquals(42, items.get(0).lastTryOpenTime);
    }
}
