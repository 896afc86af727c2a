/*
 * Keeps the user's ordered list of browsers, with index 0 as the default, both in memory and in
 * browsers.json under app storage. init loads the file. Each change (add, delete, move to top)
 * first notifies weakly held listeners and then rewrites the whole list. init must run before any
 * save, since the file path needs the stored context.
 */
package so.libart.openlink.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import so.libart.openlink.model.Browser;
import so.libart.openlink.utils.FileSystem;
import so.libart.openlink.utils.JsonStorage;

public class BrowserManager {
    // ---- Public data types
    public enum SelectBrowserPolicy {
        SELECT_DEFAULT_BROWSER,
        SELECT_BROWSER_SMARTLY,
    }

    public interface BrowsersListener {
        void onBrowsersChanged();
    }

    // ---- Singleton
    private static BrowserManager sInstance = new BrowserManager();

    public static BrowserManager getInstance() {
        return sInstance;
    }

    // ---- Fields
    private Context mContext;
    private List<Browser> mBrowsers = new ArrayList<>();
    /**
     * Listeners are weak keys with a dummy value, so registering does not keep a listener alive.
     */
    private WeakHashMap<BrowsersListener, Object> mListeners = new WeakHashMap<>();

    private BrowserManager() {
    }

    public void init(Context context) {
        mContext = context;
        loadBrowsers();
    }

    private String getStoragePath() {
        return FileSystem.getAppPath(mContext, "browsers.json");
    }

    public void addListener(BrowsersListener listener) {
        if (!mListeners.containsKey(listener)) {
            mListeners.put(listener, new Object());
        }
    }

    private void notifyListeners() {
        for (BrowsersListener listener: mListeners.keySet()) {
            if (listener != null) {
                listener.onBrowsersChanged();
            }
        }
    }

    public boolean saveBrowsers() {
        // Listeners are told before the file is written, so they see the new list even if the
        // write fails. The returned flag reports only the write.
        notifyListeners();

        BrowserStorage storage = BrowserStorage.create(mBrowsers);
        return JsonStorage.save(getStoragePath(), storage, BrowserStorage.class);
    }

    private void loadBrowsers() {
        BrowserStorage storage = JsonStorage.load(getStoragePath(), BrowserStorage.class);
        // A missing or unreadable file leaves the current list untouched. Otherwise entries
        // lacking a url, type or nick are dropped while loading.
        if (storage != null && storage.browsers != null) {
            mBrowsers.clear();
            for (Browser browser: storage.browsers) {
                if (browser != null
                        && !TextUtils.isEmpty(browser.getUrl())
                        && browser.getType() != null
                        && !TextUtils.isEmpty(browser.getNick())) {
                    mBrowsers.add(browser);
                }
            }
        }
    }

    public List<Browser> getBrowsers() {
        return mBrowsers;
    }

    public Browser addBrowser(Browser browser) {
        if (browser == null) {
            return null;
        } else {
            // Browsers are identified by url. Adding one whose url is already listed keeps the old
            // entry and its position, returns it, and saves nothing.
            Browser existing = getBrowserByUrl(browser.getUrl());
            if (existing == null) {
                // Newest added item has higher priority
                mBrowsers.add(0, browser);
                saveBrowsers();
                existing = browser;
            }
            return existing;
        }
    }

    /**
     * The policy is fixed to SELECT_DEFAULT_BROWSER here, so the result is the first list entry,
     * or null when the list is empty.
     */
    public Browser getPreferBrowser() {
        SelectBrowserPolicy policy = SelectBrowserPolicy.SELECT_DEFAULT_BROWSER;

        switch (policy) {
            case SELECT_BROWSER_SMARTLY:
                return getPreferBrowserSmartly();
            case SELECT_DEFAULT_BROWSER:
            default:
                return getDefaultBrowser();
        }
    }

    private Browser getPreferBrowserSmartly() {
        return getDefaultBrowser();
    }

    public Browser getDefaultBrowser() {
        Browser prefer = null;
        if (!mBrowsers.isEmpty()) {
            prefer = mBrowsers.get(0);
        }
        return prefer;
    }

    public Browser getBrowserByUrl(String targetUrl) {
        if (targetUrl == null) {
            return null;
        } else {
            for (Browser browser : mBrowsers) {
                if (targetUrl.equals(browser.getUrl())) {
                    return browser;
                }
            }
        }
        return null;
    }

    /**
     * Removal uses Browser.equals. The file is rewritten only when something was actually removed.
     */
    public boolean delBrowser(Browser browser) {
        boolean removed = mBrowsers.remove(browser);
        if (removed) {
            saveBrowsers();
        }
        return removed;
    }

    /**
     * Moves the browser to index 0, inserting it if it was absent. For [A, B, C], setTop(C) gives
     * [C, A, B]. If it is already first, nothing is saved.
     */
    public void setTop(Browser browser) {
        if (mBrowsers.size() <= 0 || !mBrowsers.get(0).equals(browser)) {
            mBrowsers.remove(browser);
            mBrowsers.add(0, browser);
            saveBrowsers();
        }
    }

    // ---- Browser storage internal format
    private static class BrowserStorage {
        /**
         * Copies the list, so the stored snapshot is separate from later changes to mBrowsers.
         * version is serialised alongside it.
         */
        private BrowserStorage(List<Browser> newBrowsers) {
            browsers.addAll(newBrowsers);
        }

        static BrowserStorage create(List<Browser> newBrowsers) {
            return new BrowserStorage(newBrowsers);
        }

        int version = 1;
        ArrayList<Browser> browsers = new ArrayList<>();
    }
}
