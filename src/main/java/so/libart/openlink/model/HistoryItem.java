/*
 * Pairs a URL with a timestamp from TimeUtils.now() taken when create builds it; both fields stay
 * public and writable.
 */
package so.libart.openlink.model;

import so.libart.utils.TimeUtils;

public class HistoryItem {
    public static HistoryItem create(String url) {
        return new HistoryItem(url);
    }

    public String url;
    public long lastTryOpenTime;

    private HistoryItem(String url) {
        this.url = url;
        this.lastTryOpenTime = TimeUtils.now();
    }
}
