package so.libart.openlink;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import so.libart.openlink.manager.BrowserManager;
import so.libart.openlink.manager.HistoryManager;
import so.libart.openlink.model.Browser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in the app that the manifest starts. The managers are process-wide singletons
 * that outlive one test's App, so each test starts with their lists empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected App app;

    @Before
    public void startEmpty() {
        app = (App) RuntimeEnvironment.getApplication();
        BrowserManager.getInstance().getBrowsers().clear();
        HistoryManager.getInstance().getItems().clear();
    }

    /** Pairs a browser as a scanned QR code would, with a nick. */
    protected static Browser pair(String qrCode, String nick) {
        Browser browser = Browser.createFromQRCode(qrCode);
        browser.setNick(nick);
        return BrowserManager.getInstance().addBrowser(browser);
    }

    /** The list of the fragment with this id, laid out. */
    protected static RecyclerView list(FragmentActivity activity, int fragmentId) {
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(fragmentId).getView();
    }

    /** Runs the main looper until the condition holds: network replies arrive on it. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
