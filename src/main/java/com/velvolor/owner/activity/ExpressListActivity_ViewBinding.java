/*
 * Connects ExpressListActivity's bound fields to views found by id and routes taps on the two tab
 * layouts to notTake and hasTake. The two tab layouts are also kept in their own fields so that
 * unbind can detach their listeners after the activity's fields are nulled. Every lookup is
 * required, so a missing id or a wrong view type throws while this binding is being built. unbind
 * works once; a second call throws.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;
import com.nordania.pulltorefresh.PullToRefreshListView;

public class ExpressListActivity_ViewBinding implements Unbinder {
  private ExpressListActivity target;

  /**
   * Held separately from the activity's fields so their click listeners can still be removed once
   * those fields are null.
   */
  private View notTakeLayoutView;
  private View hasTakeLayoutView;

  @UiThread
  public ExpressListActivity_ViewBinding(ExpressListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressListActivity_ViewBinding(final ExpressListActivity target, View source) {
    this.target = target;

    target.mNotTakeTxt = Utils.findRequiredViewAsType(source, R.id.not_take_txt, "field 'mNotTakeTxt'", TextView.class);
    target.mNotTakeImg = Utils.findRequiredViewAsType(source, R.id.not_take_img, "field 'mNotTakeImg'", ImageView.class);
    View view;
    // One lookup serves both the field and the click method, so the error text names both.
    view = Utils.findRequiredView(source, R.id.not_take_layout, "field 'mNotTakeLayout' and method 'notTake'");
    target.mNotTakeLayout = Utils.castView(view, R.id.not_take_layout, "field 'mNotTakeLayout'", RelativeLayout.class);
    notTakeLayoutView = view;
    // DebouncingOnClickListener lets a rapid burst of clicks reach notTake only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.notTake();
      }
    });
    target.mHasTakeTxt = Utils.findRequiredViewAsType(source, R.id.has_take_txt, "field 'mHasTakeTxt'", TextView.class);
    target.mHasTakeImg = Utils.findRequiredViewAsType(source, R.id.has_take_img, "field 'mHasTakeImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.has_take_layout, "field 'mHasTakeLayout' and method 'hasTake'");
    target.mHasTakeLayout = Utils.castView(view, R.id.has_take_layout, "field 'mHasTakeLayout'", RelativeLayout.class);
    hasTakeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.hasTake();
      }
    });
    // The pull-to-refresh list only needs a field; its listeners are set by the activity.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressListActivity target = this.target;
    // Guards against a second unbind, since target is nulled right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotTakeTxt = null;
    target.mNotTakeImg = null;
    target.mNotTakeLayout = null;
    target.mHasTakeTxt = null;
    target.mHasTakeImg = null;
    target.mHasTakeLayout = null;
    target.mListView = null;

    // Removing the listeners drops the anonymous classes' hold on the activity they call.
    notTakeLayoutView.setOnClickListener(null);
    notTakeLayoutView = null;
    hasTakeLayoutView.setOnClickListener(null);
    hasTakeLayoutView = null;
  }
}
