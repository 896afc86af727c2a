/*
 * Adapts history items to view holders. The base adapter reads items through the ListProvider, and
 * this subclass only inflates the layout id it was given into a HistoryItemHolder.
 */
package so.libart.openlink.ui.mainpage;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import so.libart.openlink.model.HistoryItem;
import so.libart.openlink.ui.base.BaseHolderAdapter;
import so.libart.openlink.ui.base.ListProvider;

/**
 * Shows each HistoryItem in a HistoryItemHolder made from the given layout.
 */
public class BaseHistoryItemAdapter extends BaseHolderAdapter<HistoryItem, HistoryItemHolder> {
    private final int mLayoutId;

    public BaseHistoryItemAdapter(int layoutId, ListProvider<HistoryItem> listProvider) {
        super(listProvider);
        mLayoutId = layoutId;
    }

    @Override
    public HistoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return new HistoryItemHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }
}
