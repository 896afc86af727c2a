/*
 * Keeps up to 20 recently opened links, newest first, in memory and in history.json under app
 * storage. init loads the file. addItem and delItem change the list, then notify weakly held
 * listeners and rewrite the whole file. init must come before other calls, since the file path
 * depends on the stored context.
 */
package so.libart.openlink.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import so.libart.openlink.model.HistoryItem;
import so.libart.openlink.utils.FileSystem;
import so.libart.openlink.utils.JsonStorage;

public class HistoryManager {
    // ---- Public data types
    public interface HistoryItemsListener {
        void onItemsChanged();
    }

    // ---- Singleton
    private static HistoryManager sInstance = new HistoryManager();

    public static HistoryManager getInstance() {
        return sInstance;
    }

    // ---- Fields
    private static final int MAX_HISTORY = 20; // items
    private Context mContext;
    private List<HistoryItem> mItems = new ArrayList<>();
    private WeakHashMap<HistoryItemsListener, Object> mListeners = new WeakHashMap<>();

    private HistoryManager() {
    }

    public void init(Context context) {
        mContext = context;
        loadItems();
    }

    public void addListener(HistoryItemsListener listener) {
        if (!mListeners.containsKey(listener)) {
            mListeners.put(listener, new Object());
        }
    }

    private void notifyListeners() {
        for (HistoryItemsListener listener: mListeners.keySet()) {
            if (listener != null) {
                listener.onItemsChanged();
            }
        }
    }

    /**
     * Stored items are taken as they are. A missing or unparsable file leaves the list as it was.
     */
    private void loadItems() {
        HistoryStorage storage = JsonStorage.load(getStoragePath(), HistoryStorage.class);
        if (storage != null && storage.items != null) {
            mItems.clear();
            mItems.addAll(storage.items);
        }
    }

    private void saveItems() {
        notifyListeners();

        HistoryStorage storage = HistoryStorage.create(mItems);
        JsonStorage.save(getStoragePath(), storage, HistoryStorage.class);
    }

    private String getStoragePath() {
        return FileSystem.getAppPath(mContext, "history.json");
    }

    /**
     * Repeating the newest url only refreshes its lastTryOpenTime. Any other item goes to the
     * front, first dropping the oldest once 20 are held, so with 20 items the list stays at 20.
     * Urls further down are not compared, so one url can appear more than once. The item and the
     * newest entry's url must be non-null.
     */
    public void addItem(HistoryItem item) {
        if (mItems.size() > 0 && mItems.get(0).url.equals(item.url)) {
            mItems.get(0).lastTryOpenTime = item.lastTryOpenTime;
        } else {
            if (mItems.size() >= MAX_HISTORY) {
                mItems.remove(mItems.size() - 1);
            }
            // Newest added item has higher priority
            mItems.add(0, item);
        }
        saveItems();
    }

    /**
     * Returns the live list. Changes made through it are neither saved nor announced.
     */
    public List<HistoryItem> getItems() {
        return mItems;
    }

    public boolean delItem(HistoryItem item) {
        boolean removed = mItems.remove(item);
        if (removed) {
            saveItems();
        }
        return removed;
    }

    // ---- History storage internal format
    private static class HistoryStorage {
        /**
         * Snapshot written to disk. version is serialised next to the copied items.
         */
        private HistoryStorage(List<HistoryItem> newItems) {
            items.addAll(newItems);
        }

        static HistoryStorage create(List<HistoryItem> newItems) {
            return new HistoryStorage(newItems);
        }

        int version = 1;
        ArrayList<HistoryItem> items = new ArrayList<>();
    }

}
