/*
 * Connects RegionActivity's annotated fields to views in its layout, sends clicks on select_layout
 * to search, and reverses both in unbind. The one-argument constructor searches from the window's
 * decor view, so the content view must already be set.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;
import com.nordania.pulltorefresh.PullToRefreshListView;

public class RegionActivity_ViewBinding implements Unbinder {
  private RegionActivity target;

  private View view2131689991;

  @UiThread
  public RegionActivity_ViewBinding(RegionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegionActivity_ViewBinding(final RegionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or a wrong view type fails at bind time instead of
    // leaving the field null.
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", EditText.class);
    target.mDeleteImg = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'mDeleteImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.select_layout, "field 'mSelectLayout' and method 'search'");
    target.mSelectLayout = Utils.castView(view, R.id.select_layout, "field 'mSelectLayout'", RelativeLayout.class);
    // Kept so unbind can detach the listener; the debouncing listener ignores clicks that follow
    // too closely.
    view2131689991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdit = null;
    target.mDeleteImg = null;
    target.mSelectLayout = null;
    target.mListView = null;

    view2131689991.setOnClickListener(null);
    view2131689991 = null;
  }
}
