/*
 * Connects MountListActivity.mListView to R.id.list_view and sends taps on R.id.bar_set_img to
 * publish(), then undoes both in unbind. The one-argument constructor searches the window's decor
 * view. unbind may run only once, because it sets target to null and a second call throws.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;
import com.nordania.pulltorefresh.PullToRefreshListView;

public class MountListActivity_ViewBinding implements Unbinder {
  private MountListActivity target;

  /**
   * Keeps the tapped view so that unbind can remove its listener; the activity has no field for
   * it.
   */
  private View view2131690077;

  @UiThread
  public MountListActivity_ViewBinding(MountListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MountListActivity_ViewBinding(final MountListActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.bar_set_img, "method 'publish'");
    view2131690077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MountListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    view2131690077.setOnClickListener(null);
    view2131690077 = null;
  }
}
