/*
 * Checks the update check that MainActivity's start runs: a due check shows the offered update and
 * stores lastCheckTime in AutoUpdater's preferences. A second start right after shows nothing, and
 * a forced check still calls back.
 */
package so.libart.openlink;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import so.libart.openlink.ui.mainpage.MainActivity;
import so.libart.utils.AutoUpdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UpdateTest extends AppTestCase {
    /**
     * Resets the offer so later tests see no update.
     */
    @After
    public void offerNoUpdate() {
        UmengUpdateAgent.offerUpdate(null);
    }

    @Test
    public void startRunsDueCheckAndSkipsOneWithinADayUnlessForced() {
        UmengUpdateAgent.offerUpdate("2.0");
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("2.0", UmengUpdateAgent.getShownUpdate().version);
        long checked = app.getSharedPreferences("AutoUpdater", Context.MODE_PRIVATE).getLong("lastCheckTime", 0);
        assertTrue(checked > 0);

        // offerUpdate also clears the recorded dialog, so null below means the second start asked
        // for none.
        UmengUpdateAgent.offerUpdate("2.0");
        Robolectric.setupActivity(MainActivity.class);
        assertNull(UmengUpdateAgent.getShownUpdate());

        UmengUpdateAgent.offerUpdate(null);
        boolean[] done = {false};
        // Forced, the check ignores the stored time; with no update offered the callback runs
        // before checkAutoUpdate returns.
        AutoUpdater.getInstance().checkAutoUpdate(true, () -> done[0] = true);
        assertTrue(done[0]);
    }
}
