/*
 * Checks that the app is set up as the single App instance and that a first MainActivity start,
 * with no paired browsers, shows the header, the new-browser row and the saved history. It also
 * checks that the app started KeepAliveService and that the service asks to be restarted.
 */
package so.libart.openlink;

import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import so.libart.openlink.background.KeepAliveService;
import so.libart.openlink.manager.HistoryManager;
import so.libart.openlink.model.HistoryItem;
import so.libart.openlink.ui.mainpage.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {
    @Test
    public void appStartsAndMainActivityShowsScannerRowAndHistory() {
        assertSame(app, App.getInstance());
        // Added before the activity starts so the history list shows it on first bind.
        HistoryManager.getInstance().addItem(HistoryItem.create("https://example.org/old"));

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView browsers = list(activity, R.id.main_browsers);
        // With no paired browsers there are only two rows: the header and the new-browser row.
        assertEquals(2, browsers.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.open_empty_link),
                ((TextView) browsers.findViewById(R.id.current_link)).getText().toString());
        TextView nick = browsers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.browser_item_nick);
        assertEquals(app.getString(R.string.open_on_new_browser), nick.getText().toString());

        RecyclerView history = list(activity, R.id.main_history);
        TextView url = history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_item_url);
        assertEquals("https://example.org/old", url.getText().toString());
    }

    @Test
    public void keepAliveServiceIsStartedWithTheAppAndSticky() {
        // Reads the first service start that the app requested, which must be KeepAliveService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), started.getComponent().getClassName());
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class, started).create().get();
        // START_STICKY asks the system to recreate the service after it is killed; flags 0 and
        // start id 1 are a plain first start.
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
    }
}
