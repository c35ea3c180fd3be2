/*
 * Connects AddressListActivity to its layout: it puts the pull-to-refresh list into mListView and
 * wires the add_layout click to addAddress. unbind undoes both.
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

public class AddressListActivity_ViewBinding implements Unbinder {
  private AddressListActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View view2131690011;

  @UiThread
  public AddressListActivity_ViewBinding(AddressListActivity target) {
    // The decor view serves as the root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressListActivity_ViewBinding(final AddressListActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException that names the field if the view is missing or has another
    // type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.add_layout, "method 'addAddress'");
    view2131690011 = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first one's frame is
    // handled, so a quick double tap opens the add screen only once.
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
    AddressListActivity target = this.target;
    // The null target marks bindings as cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    // Removing the listener stops the view from keeping the activity reachable after unbinding.
    view2131690011.setOnClickListener(null);
    view2131690011 = null;
  }
}
