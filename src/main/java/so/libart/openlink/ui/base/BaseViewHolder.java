/*
 * View holder base that remembers the last bound model so click handlers can read it back through
 * getItem; row clicks are attached to the whole itemView.
 */
package so.libart.openlink.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {
    private M mItem;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void onBindModel(M model, int position) {
        mItem = model;
    }

    public M getItem() {
        return mItem;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
