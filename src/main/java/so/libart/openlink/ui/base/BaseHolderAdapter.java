/*
 * RecyclerView adapter base that reads items through a ListProvider instead of holding its own
 * list, so count and items follow the provider's current contents. Binding hands each model to the
 * view holder and wires a row click that forwards to an optional listener; subclasses must supply
 * onCreateViewHolder.
 */
package so.libart.openlink.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseHolderAdapter<M, VH extends BaseViewHolder<M>> extends RecyclerView.Adapter<VH> {
    private ListProvider<M> mListProvider;
    private OnItemClickListener<VH> mOnItemClickListener;

    public BaseHolderAdapter(ListProvider<M> listProvider) {
        mListProvider = listProvider;
    }

    public void setOnItemClickListener(OnItemClickListener<VH> listener) {
        mOnItemClickListener = listener;
    }

    public M getItem(int position) {
        return mListProvider.get(position);
    }

    @Override
    public void onBindViewHolder(final VH vh, final int position) {
        vh.onBindModel(getItem(position), position);
        // A new click listener is set on every bind, capturing that bind's position; the listener
        // field is read only at click time, so setOnItemClickListener may also be called after
        // rows are bound.
        vh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(vh, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListProvider.size();
    }

    public interface OnItemClickListener<VH> {
        void onItemClick(VH holder, int position);
    }
}
