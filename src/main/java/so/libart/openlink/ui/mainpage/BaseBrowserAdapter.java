/*
 * Adapts browsers to view holders. The base adapter reads items through the ListProvider, and this
 * subclass only inflates the layout id it was given into a BrowserHolder.
 */
package so.libart.openlink.ui.mainpage;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import so.libart.openlink.model.Browser;
import so.libart.openlink.ui.base.BaseHolderAdapter;
import so.libart.openlink.ui.base.ListProvider;

/**
 * Shows each Browser in a BrowserHolder made from the given layout.
 */
public class BaseBrowserAdapter extends BaseHolderAdapter<Browser, BrowserHolder> {
    private final int mLayoutId;

    public BaseBrowserAdapter(int layoutId, ListProvider<Browser> listProvider) {
        super(listProvider);
        mLayoutId = layoutId;
    }

    @Override
    public BrowserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return new BrowserHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }
}
