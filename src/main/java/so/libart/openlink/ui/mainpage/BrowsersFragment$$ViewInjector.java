/*
 * Looks up the required main_list view in the source and assigns it to the fragment's mMainList;
 * reset clears that reference again. ButterKnife.inject drives this lookup and fails when the view
 * is missing.
 */
package so.libart.openlink.ui.mainpage;

import android.view.View;

import butterknife.ButterKnife;

import so.libart.openlink.R;

public class BrowsersFragment$$ViewInjector<T extends BrowsersFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_list, "field 'mMainList'");
    target.mMainList = finder.castView(view, R.id.main_list, "field 'mMainList'");
  }

  @Override public void reset(T target) {
    target.mMainList = null;
  }
}
