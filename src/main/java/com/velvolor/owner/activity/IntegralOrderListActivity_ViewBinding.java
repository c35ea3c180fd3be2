/*
 * Binds and clears IntegralOrderListActivity's list view field, following the ButterKnife Unbinder
 * pattern. The one-argument constructor uses the activity's window decor view as the root; the
 * two-argument one looks up R.id.list_view in any given root and assigns it to mListView. unbind
 * nulls that field and may be called only once.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.velvolor.owner.R;

public class IntegralOrderListActivity_ViewBinding implements Unbinder {
  private IntegralOrderListActivity target;

  @UiThread
  public IntegralOrderListActivity_ViewBinding(IntegralOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralOrderListActivity_ViewBinding(IntegralOrderListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when the id is missing from the root, rather than
    // leaving mListView null.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralOrderListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
