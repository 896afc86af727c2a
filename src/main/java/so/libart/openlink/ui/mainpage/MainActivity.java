/*
 * Sets the current link and routes browser taps. The scan entry or the camera marker launches a QR
 * scanner app, and any other browser gets the link through SiteManager. A scan result becomes a
 * paired browser, which gets the link at once if there is one. Each send records the link in
 * history before the request goes out, and the reply becomes one toast chosen by status and
 * response code. A history tap only swaps the current link and tells the browsers fragment to
 * update.
 */
package so.libart.openlink.ui.mainpage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import so.libart.openlink.Constants;
import so.libart.openlink.R;
import so.libart.openlink.data.Status;
import so.libart.openlink.manager.BrowserManager;
import so.libart.openlink.manager.ClipboardManager;
import so.libart.openlink.manager.HistoryManager;
import so.libart.openlink.manager.SiteManager;
import so.libart.openlink.model.Browser;
import so.libart.openlink.model.HistoryItem;
import so.libart.openlink.rest.responses.BaseResponse;
import so.libart.openlink.rest.responses.OpenUrlResponse;
import so.libart.openlink.ui.base.BaseActivity;
import so.libart.utils.AutoUpdater;

/**
 * Main screen: the browsers list under the current link, and the history. The current link comes
 * from the intent, else from the clipboard; a browser url in the intent opens it on that browser,
 * or asks for a QR code to pair a new one.
 */
public class MainActivity extends BaseActivity implements
        BrowsersFragment.OnBrowserClickListener,
        BrowsersFragment.LinkProvider,
        HistoryFragment.OnHistoryItemClickListener {
    // QR code scanner apps answer this intent with the code's text in EXTRA_SCAN_RESULT.
    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
    /**
     * Ties onActivityResult back to scanQRCode; results for any other request code are ignored.
     */
    private static final int REQUEST_SCAN = 1;

    /**
     * Stays null when both the intent and the clipboard give no link; openLink answers that with a
     * toast.
     */
    private String mLink;
    private BrowsersFragment mBrowsersFragment;

    /**
     * onCreate reads the browser url as either the camera marker, a paired browser's url, or null
     * to only show the screen.
     */
    public static Intent createIntent(Context context, String link, String browserUrl, boolean fromNotification) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(Constants.EXTRA_LINK, link);
        intent.putExtra(Constants.EXTRA_BROWSER_URL, browserUrl);
        intent.putExtra(Constants.EXTRA_FROM_NOTIFICATION, fromNotification);
        return intent;
    }

    /**
     * Called from the overlay's Service, so the activity starts in a task of its own.
     */
    public static void startFromNotification(Context context, String link, String url) {
        Intent intent = createIntent(context, link, url, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept so that a history tap can ask the browsers list to show the new current link.
        mBrowsersFragment = (BrowsersFragment) getSupportFragmentManager().findFragmentById(R.id.main_browsers);

        mLink = getIntent().getStringExtra(Constants.EXTRA_LINK);
        if (mLink == null) {
            mLink = ClipboardManager.getInstance().getLink();
        }
        // A recreated activity has already acted on its intent.
        String browserUrl = savedInstanceState == null
                ? getIntent().getStringExtra(Constants.EXTRA_BROWSER_URL) : null;
        // The camera marker is checked first because it names the scanner, not a paired browser.
        // Calling equals on the constant also covers a null url.
        if (Constants.BROWSER_URL_CAMERA.equals(browserUrl)) {
            scanQRCode();
        } else if (browserUrl != null) {
            Browser browser = BrowserManager.getInstance().getBrowserByUrl(browserUrl);
            // A url that matches no paired browser is dropped without a message.
            if (browser != null) {
                openLink(browser);
            }
        }

        AutoUpdater.getInstance().checkAutoUpdate(false, null);
    }

    @Override
    public String getLink() {
        return mLink;
    }

    @Override
    public void onBrowserClicked(Browser browser) {
        // The SCAN-type entry stands for pairing a new browser, not for a browser to send to.
        if (browser.getType() == Browser.Type.SCAN) {
            scanQRCode();
        } else {
            openLink(browser);
        }
    }

    @Override
    public void onItemClicked(HistoryItem item) {
        // Only the link changes here; nothing is sent until a browser is tapped.
        mLink = item.url;
        mBrowsersFragment.updateLink();
    }

    private void scanQRCode() {
        try {
            // Implicit intent answered by an installed scanner app. With none installed, the call
            // throws and the user gets a toast instead.
            startActivityForResult(new Intent(ACTION_SCAN), REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            showToast(R.string.error_no_scanner);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or missing data returns without a message.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            addBrowser(data.getStringExtra(EXTRA_SCAN_RESULT));
        }
    }

    /**
     * Pairs the browser of a QR code, named after its type, and opens the current link on it.
     */
    private void addBrowser(String code) {
        Browser browser = Browser.createFromQRCode(code);
        // createFromQRCode gives null for a code it cannot read, which is shown as an error toast.
        if (browser == null) {
            showToast(R.string.error_qrcode);
            return;
        }
        // The default nick is the name of the type's enum constant.
        browser.setNick(browser.getType().name());
        // The Browser returned by the manager, not the parsed one, is the one that gets the link.
        browser = BrowserManager.getInstance().addBrowser(browser);
        // Unlike a tap, pairing with no current link stays silent instead of showing the
        // empty-link toast.
        if (mLink != null) {
            openLink(browser);
        }
    }

    private void openLink(Browser browser) {
        if (mLink == null) {
            showToast(R.string.open_empty_link);
            return;
        }
        // History is written before the request, so a failed send still appears in history.
        HistoryManager.getInstance().addItem(HistoryItem.create(mLink));
        // The handler receives the reply; its status and body pick the toast.
        SiteManager.getInstance().openLink(this, browser.getUrl(), mLink,
                new SiteManager.SiteResponseHandler<OpenUrlResponse>() {
                    @Override
                    public void onResponse(Status status, OpenUrlResponse response) {
                        showToast(getResultMessage(status, response));
                    }
                });
    }

    /**
     * A network error is checked first. Any other non-OK status, or a missing body, counts as a
     * server error before the code is read. Example: an OK status with CODE_BROWSER_TIMEOUT gives
     * open_error_browser_timeout, and an OK reply with any code other than the two named falls to
     * open_error_system.
     */
    private static int getResultMessage(Status status, OpenUrlResponse response) {
        if (status == Status.STATUS_NETWORK_ERROR) {
            return R.string.open_error_network;
        } else if (status != Status.STATUS_OK || response == null) {
            return R.string.open_error_server;
        }
        switch (response.code) {
            case BaseResponse.CODE_OK:
                return R.string.open_success;
            case BaseResponse.CODE_BROWSER_TIMEOUT:
                return R.string.open_error_browser_timeout;
            default:
                return R.string.open_error_system;
        }
    }
}
