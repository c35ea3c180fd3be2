/*
 * Binds CleaningAddressListActivity's layout. The constructor puts the pull-to-refresh list into
 * mListView and sends taps on the add row to addAddress, and unbind clears both again. unbind can
 * run once: it nulls target first, so a second call throws.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordania.pulltorefresh.PullToRefreshListView;
import com.velvolor.owner.R;

public class CleaningAddressListActivity_ViewBinding implements Unbinder {
  private CleaningAddressListActivity target;

  private View view2131690012;

  @UiThread
  public CleaningAddressListActivity_ViewBinding(CleaningAddressListActivity target) {
    // The search starts at the window's decor view, so the activity must already have set its
    // content view or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleaningAddressListActivity_ViewBinding(final CleaningAddressListActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.add_layout, "method 'addAddress'");
    view2131690012 = view;
    // The debouncing listener lets a fast double tap reach addAddress only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CleaningAddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    view2131690012.setOnClickListener(null);
    view2131690012 = null;
  }
}
