/*
 * On a live MainActivity, tapping an older history entry makes it the link shown above the
 * browsers. The discard button removes an entry both from the list and from what init loads back
 * from storage.
 */
package so.libart.openlink;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import so.libart.openlink.manager.HistoryManager;
import so.libart.openlink.model.HistoryItem;
import so.libart.openlink.ui.mainpage.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HistoryTest extends AppTestCase {
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedEntryBecomesCurrentLinkAndDiscardRemovesOneForGood() {
        HistoryManager history = HistoryManager.getInstance();
        history.addItem(HistoryItem.create("https://example.org/old"));
        history.addItem(HistoryItem.create("https://example.org/new"));
        // Items are added before the activity starts, so the list shows the newest link at
        // position 0 and the old one at 1.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = list(activity, R.id.main_history);

        View old = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("https://example.org/old", text(old, R.id.history_item_url));
        assertTrue(text(old, R.id.history_item_description).startsWith("opened "));
        old.performClick();
        assertEquals("https://example.org/old", text(list(activity, R.id.main_browsers), R.id.current_link));

        // This discards the newest entry, at position 0, so only the old link should remain.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_item_discard_btn).performClick();
        assertEquals(1, list(activity, R.id.main_history).getAdapter().getItemCount());
        // Clearing memory and then calling init reloads from storage, which shows that the discard
        // was stored and not only hidden.
        history.getItems().clear();
        history.init(app);
        assertEquals(1, history.getItems().size());
        assertEquals("https://example.org/old", history.getItems().get(0).url);
    }
}
