/*
 * Binds one HistoryItem to a row showing its URL and a description with the last open attempt
 * time, and wires a discard button that asks HistoryManager to delete that item. The discard
 * listener is replaced on every bind, so it always targets the item the row currently shows.
 */
package so.libart.openlink.ui.mainpage;

import android.view.View;
import android.widget.TextView;

import so.libart.openlink.R;
import so.libart.openlink.manager.HistoryManager;
import so.libart.openlink.model.HistoryItem;
import so.libart.openlink.ui.base.BaseViewHolder;
import so.libart.utils.TimeUtils;

public class HistoryItemHolder extends BaseViewHolder<HistoryItem> {

    private TextView mUrlTV, mDescriptionTV;
    private View mDiscardBtn;
    private HistoryItem mModel;

    public HistoryItemHolder(View itemView) {
        super(itemView);

        mUrlTV = (TextView) itemView.findViewById(R.id.history_item_url);
        mDescriptionTV = (TextView) itemView.findViewById(R.id.history_item_description);
        mDiscardBtn = itemView.findViewById(R.id.history_item_discard_btn);

    }

    @Override
    public void onBindModel(final HistoryItem model, int position) {
        super.onBindModel(model, position);
        mUrlTV.setText(model.url);
        mDiscardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(model);
            }
        });
        mModel = model;

        mDescriptionTV.setText(getDescription(model));
    }

    /**
     * Formats lastTryOpenTime with TimeUtils into the history_item_description string resource.
     */
    private String getDescription(HistoryItem model) {
        return itemView.getContext().getString(R.string.history_item_description, TimeUtils.format(model.lastTryOpenTime));
    }

    /**
     * The holder leaves its own row unchanged; the list is reloaded only through HistoryFragment's
     * onItemsChanged callback.
     */
    private void delete(HistoryItem model) {
        HistoryManager.getInstance().delItem(model);
    }

}
