/*
 * Watches the system clipboard and, on each change, takes the first web URL from the clip and
 * shows a notification offering to open it with the preferred browser. getLink reads the clipboard
 * through whichever platform API fits the SDK level. init must be called first, because every read
 * uses the stored context.
 */
package so.libart.openlink.manager;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.util.Patterns;

import java.util.regex.Matcher;

import so.libart.openlink.notification.NotificationManager;

public class ClipboardManager {
    // ---- Singleton
    private static ClipboardManager sInstance = new ClipboardManager();

    public static ClipboardManager getInstance() {
        return sInstance;
    }

    // --- Fields
    private Context mContext;

    // ---- Lifecycle
    private ClipboardManager() {
    }

    public void init(Context context) {
        mContext = context;

        initListener();
    }

    private void initListener() {
        // Below API 11 no listener is registered, so clipboard changes there are only noticed when
        // getLink is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            initListener11();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initListener11() {
        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(new android.content.ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                ClipboardManager.this.onPrimaryClipChanged();
            }
        });
    }

    // ---- Clipboard access
    public String getLink() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return getLink11();
        } else {
            return getLink10();
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private String getLink10() {
        android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager.hasText()) {
            String text = clipboardManager.getText().toString();
            return getValidLink(text);
        } else {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private String getLink11() {
        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager.hasPrimaryClip()) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            // Only the first item of the clip is examined.
            ClipData.Item item = clipData.getItemAt(0);

            // clips without text (e.g. images or URIs) carry no link
            CharSequence clipText = item.getText();
            String text = clipText != null ? clipText.toString() : null;

            return getValidLink(text);
        } else {
            return null;
        }
    }

    /**
     * Scans the text with the platform's web URL pattern and returns the first match. Null text,
     * or text without a URL, gives null. For text holding two URLs, only the earlier one is
     * returned, because the loop body returns on its first pass.
     */
    public static String getValidLink(String text) {
        if (text != null) {
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            while (matcher.find()) {
                return matcher.group();
            }
        }
        return null;
    }

    /**
     * Called for every clipboard change. Text without a link shows nothing. The preferred browser
     * is looked up at that moment and may be null if none is stored.
     */
    public void onPrimaryClipChanged() {
        String link = getLink();
        if (link != null) {
            NotificationManager.getInstance().showNotification(BrowserManager.getInstance().getPreferBrowser(), link);
        }
    }

}
