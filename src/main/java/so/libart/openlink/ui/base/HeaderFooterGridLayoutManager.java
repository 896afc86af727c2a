/*
 * Grid layout manager that gives the full span count to every row whose adapter view type is
 * negative, as HeaderFooterAdapter uses for headers and footers, while other rows take one cell.
 * It tracks the current adapter through onAdapterChanged so the span lookup can query view types.
 */
package so.libart.openlink.ui.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class HeaderFooterGridLayoutManager extends GridLayoutManager {
    private RecyclerView.Adapter mAdapter;

    public HeaderFooterGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        init();
    }

    public HeaderFooterGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        init();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        mAdapter = newAdapter;
    }

    private void init() {
        // headers and footers take the whole row, normal items one cell
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With no adapter recorded or a span count of zero or less the lookup falls back
                // to one cell; for example, with 3 spans a header at position 0 gets span 3 and an
                // inner row gets 1.
                int spanCount = getSpanCount();
                if (spanCount <= 0 || mAdapter == null
                        || mAdapter.getItemViewType(position) >= HeaderFooterAdapter.VIEW_TYPE_NORMAL_START) {
                    return 1;
                } else {
                    return spanCount;
                }
            }
        });
    }
}
