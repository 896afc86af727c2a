/*
 * Wraps another RecyclerView adapter and places fixed header views before its rows and footer
 * views after them. getItemViewType maps each position to a view type, onCreateViewHolder turns
 * negative types back into the stored view, and only inner rows are bound, with the header count
 * subtracted from their position. addHeader and addFooter send no change notification, so views
 * added after the adapter is attached need a notify call to show.
 */
package so.libart.openlink.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types count upward from the minimum int by index and footer types start 1000 above
     * it, so only the first 1000 headers keep types distinct from footers; inner adapter types
     * must be zero or more to be told apart from both.
     */
    public static final int VIEW_TYPE_HEADER_START = Integer.MIN_VALUE;
    public static final int VIEW_TYPE_FOOTER_START = Integer.MIN_VALUE + 1000;
    public static final int VIEW_TYPE_NORMAL_START = 0;

    private List<View> mHeaders = new ArrayList<>();
    private List<View> mFooters = new ArrayList<>();

    RecyclerView.Adapter<VH> mAdapter;

    private class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public HeaderFooterAdapter(RecyclerView.Adapter<VH> baseAdapter) {
        mAdapter = baseAdapter;

    }

    public void addHeader(View view) {
        mHeaders.add(view);
    }

    public void addFooter(View view) {
        mFooters.add(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder result;
        // Example with 2 headers: type MIN_VALUE + 1 gives a holder around mHeaders.get(1), type
        // FOOTER_START + 0 wraps mFooters.get(0), and any type of 0 or more is created by the
        // inner adapter.
        if (viewType >= VIEW_TYPE_NORMAL_START) {
            result = mAdapter.onCreateViewHolder(viewGroup, viewType);
        } else if (viewType >= VIEW_TYPE_FOOTER_START) {
            result = new Holder(mFooters.get(viewType - VIEW_TYPE_FOOTER_START));
        } else {
            result = new Holder(mHeaders.get(viewType - VIEW_TYPE_HEADER_START));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        if (type >= VIEW_TYPE_NORMAL_START) {
            // Header and footer holders need no binding because their views are supplied
            // ready-made; inner rows get their position shifted back by the header count.
            mAdapter.onBindViewHolder((VH)viewHolder, position - mHeaders.size());
        }

    }


    @Override
    public int getItemCount() {
        return mFooters.size() + mHeaders.size() + mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 1 header, 3 inner rows and 1 footer: position 0 is MIN_VALUE, positions 1
        // to 3 map to inner rows 0 to 2 and use their types, and position 4 becomes FOOTER_START +
        // 0.
        int viewType;
        if (position < mHeaders.size()) {
            viewType = VIEW_TYPE_HEADER_START + position;
        } else {
            position -= mHeaders.size();
            if (position < mAdapter.getItemCount()) {
                viewType = mAdapter.getItemViewType(position);
            } else {
                viewType = VIEW_TYPE_FOOTER_START + (position - mAdapter.getItemCount());
            }
        }
        return viewType;
    }
}
