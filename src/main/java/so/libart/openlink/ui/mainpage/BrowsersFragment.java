/*
 * Shows the saved browsers in a vertical RecyclerView below a header that displays the current
 * link. The fragment is itself the adapter's ListProvider: it holds mItems, whose first entry is a
 * scanner placeholder followed by BrowserManager's browsers, and refills it on each manager change
 * callback. Row clicks go to the host activity as OnBrowserClickListener, and the link text comes
 * from the activity as LinkProvider, so the host must implement both interfaces. Tapping the
 * header shows the full link in a dialog.
 */
package so.libart.openlink.ui.mainpage;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import so.libart.openlink.R;
import so.libart.openlink.manager.BrowserManager;
import so.libart.openlink.model.Browser;
import so.libart.openlink.ui.base.BaseFragment;
import so.libart.openlink.ui.base.BaseHolderAdapter;
import so.libart.openlink.ui.base.HeaderFooterAdapter;
import so.libart.openlink.ui.base.ListProvider;
import so.libart.openlink.widget.DividerItemDecoration;

/**
 * {@link BrowsersFragment.OnBrowserClickListener} interface
 * to handle interaction events.
 */
public class BrowsersFragment extends BaseFragment implements
                View.OnClickListener,
                BaseHolderAdapter.OnItemClickListener<BrowserHolder>,
                BrowserManager.BrowsersListener,
                ListProvider<Browser> {

    /**
     * Taken from the host activity in onActivityCreated and read on every onResume.
     */
    private LinkProvider mLinkProvider;

    @Override
    public Browser get(int position) {
        return mItems.get(position);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    public interface LinkProvider {
        String getLink();
    }

    @InjectView(R.id.main_list) RecyclerView mMainList;
    private RecyclerView.LayoutManager mLayoutManager;
    private OnBrowserClickListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created before registering with the manager, because the change callback
        // writes into it.
        mItems = new ArrayList<>();
        BrowserManager.getInstance().addListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both casts throw ClassCastException if the activity does not implement the interface.
        mListener = (OnBrowserClickListener) getActivity();
        mLinkProvider = (LinkProvider) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_browsers, container, false);
        ButterKnife.inject(this, view);
        // Fills mItems before this view's adapter is created; on first creation mAdapter is null,
        // so only the list is filled.
        updateBrowsers();
        mLayoutManager = new LinearLayoutManager(getActivity());
        mMainList.setLayoutManager(mLayoutManager);
        mMainList.setHasFixedSize(true);
        mMainList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The link header is inflated with the list as parent only to get layout params, without
        // attaching it; it becomes the only header, so inner rows sit one position lower in the
        // wrapper.
        mCurrentLinkTV = (TextView)inflater.inflate(R.layout.current_link, mMainList, false);
        mCurrentLinkTV.setOnClickListener(this);
        // The base adapter reads rows through this fragment as ListProvider, so changes to mItems
        // show after a notify on mAdapter.
        BaseBrowserAdapter baseAdapter = new BaseBrowserAdapter(R.layout.browser_list_item, this);
        baseAdapter.setOnItemClickListener(this);
        mAdapter = new HeaderFooterAdapter<>(baseAdapter);
        mAdapter.addHeader(mCurrentLinkTV);
        mMainList.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLink();
    }

    /**
     * Falls back to the empty-link text when the provider returns null; mLink then stays null,
     * which keeps the header tap from opening a dialog.
     */
    public void updateLink() {
        mLink = mLinkProvider.getLink();
        String text = mLink != null ? mLink : getString(R.string.open_empty_link);
        mCurrentLinkTV.setText(text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.current_link:
                // Opens the dialog only when a link exists; it has no buttons and closes on an
                // outside touch.
                if (mLink != null) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.browser_open_title)
                            .setMessage(mLink)
                            .create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(BrowserHolder holder, int position) {
        // The position here is the inner adapter's index, excluding the header; the browser bound
        // to the holder is passed on instead.
        mListener.onBrowserClicked(holder.getItem());
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnBrowserClickListener {
        void onBrowserClicked(Browser browser);
    }

    @Override
    public void onBrowsersChanged() {
        updateBrowsers();
    }

    private TextView mCurrentLinkTV;
    private String mLink;
    private HeaderFooterAdapter mAdapter;
    /**
     * Skipped while detached, since getString needs an attached fragment; otherwise it rebuilds
     * the list as the scanner placeholder at index 0 followed by the manager's browsers, so two
     * saved browsers give three rows plus the header.
     */
    private void updateBrowsers() {
        if (getActivity() != null) {
            mItems.clear();
            mItems.add(Browser.createFakeForScanner(getString(R.string.open_on_new_browser)));
            mItems.addAll(BrowserManager.getInstance().getBrowsers());
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private List<Browser> mItems;
}
