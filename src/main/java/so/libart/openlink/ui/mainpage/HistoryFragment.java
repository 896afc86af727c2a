/*
 * Lists history items from HistoryManager in a vertical RecyclerView with divider lines. The
 * fragment holds its own list of the manager's items in mItems and serves it to the adapter as its
 * ListProvider; the manager's change callback refills that list and notifies the wrapping adapter.
 * Row clicks pass the bound HistoryItem to the host activity, which must implement
 * OnHistoryItemClickListener.
 */
package so.libart.openlink.ui.mainpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import so.libart.openlink.R;
import so.libart.openlink.manager.HistoryManager;
import so.libart.openlink.model.HistoryItem;
import so.libart.openlink.ui.base.BaseFragment;
import so.libart.openlink.ui.base.BaseHolderAdapter;
import so.libart.openlink.ui.base.HeaderFooterAdapter;
import so.libart.openlink.ui.base.ListProvider;
import so.libart.openlink.widget.DividerItemDecoration;

/**
 * {@link HistoryFragment.OnHistoryItemClickListener} interface
 * to handle interaction events.
 */
public class HistoryFragment extends BaseFragment implements
                BaseHolderAdapter.OnItemClickListener<HistoryItemHolder>,
                ListProvider<HistoryItem>,
                HistoryManager.HistoryItemsListener {

    @Override
    public HistoryItem get(int position) {
        return mItems.get(position);
    }

    @Override
    public int size() {
        return mItems.size();
    }


    @InjectView(R.id.main_list) RecyclerView mMainList;
    private RecyclerView.LayoutManager mLayoutManager;
    private OnHistoryItemClickListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created before registering with the manager, because onItemsChanged writes
        // into it.
        mItems = new ArrayList<>();
        HistoryManager.getInstance().addListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException when the host activity does not implement the interface.
        mListener = (OnHistoryItemClickListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.inject(this, view);
        // Loads items before the adapter exists; the adapter later reads them directly through get
        // and size.
        updateItems();
        mLayoutManager = new LinearLayoutManager(getActivity());
        mMainList.setLayoutManager(mLayoutManager);
        mMainList.setHasFixedSize(true);
        mMainList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        BaseHistoryItemAdapter baseAdapter = new BaseHistoryItemAdapter(R.layout.history_list_item, this);
        baseAdapter.setOnItemClickListener(this);
        // Wrapped without headers or footers, so positions and view types pass through unchanged.
        mAdapter = new HeaderFooterAdapter<>(baseAdapter);
        mMainList.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(HistoryItemHolder holder, int position) {
        // Forwards the model bound to the clicked row rather than looking it up by position.
        mListener.onItemClicked(holder.getItem());
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnHistoryItemClickListener {
        void onItemClicked(HistoryItem item);
    }

    public interface LinkProvider {
        String getLink();
    }

    @Override
    public void onItemsChanged() {
        updateItems();
    }

    private HeaderFooterAdapter mAdapter;
    /**
     * Does nothing while detached; otherwise it replaces mItems with the manager's current items
     * and, once the adapter exists, redraws all rows with notifyDataSetChanged.
     */
    private void updateItems() {
        if (getActivity() != null) {
            mItems.clear();
            mItems.addAll(HistoryManager.getInstance().getItems());
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private List<HistoryItem> mItems;
}
