/*
 * Connects WeiListActivity's annotated fields and tab click handlers to views under a given root,
 * and undoes that connection in unbind. The constructor looks up each required view by id and
 * casts it to its field's type. It also keeps the two tab layouts so their listeners can be
 * cleared later. Clicks reach notTake and hasTake through debouncing listeners.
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

public class WeiListActivity_ViewBinding implements Unbinder {
  private WeiListActivity target;

  private View notTakeView;

  private View hasTakeView;

  @UiThread
  public WeiListActivity_ViewBinding(WeiListActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set for the
    // required lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeiListActivity_ViewBinding(final WeiListActivity target, View source) {
    this.target = target;

    target.mNotPayTxt = Utils.findRequiredViewAsType(source, R.id.not_take_txt, "field 'mNotPayTxt'", TextView.class);
    target.mNotPayImg = Utils.findRequiredViewAsType(source, R.id.not_take_img, "field 'mNotPayImg'", ImageView.class);
    // A single view serves both the mNotPayLayout field and the notTake click, so it is found once
    // and then cast.
    View view = Utils.findRequiredView(source, R.id.not_take_layout, "field 'mNotPayLayout' and method 'notTake'");
    target.mNotPayLayout = Utils.castView(view, R.id.not_take_layout, "field 'mNotPayLayout'", RelativeLayout.class);
    notTakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notTake();
      }
    });
    target.mHasPayTxt = Utils.findRequiredViewAsType(source, R.id.has_take_txt, "field 'mHasPayTxt'", TextView.class);
    target.mHasPayImg = Utils.findRequiredViewAsType(source, R.id.has_take_img, "field 'mHasPayImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.has_take_layout, "field 'mHasPayLayout' and method 'hasTake'");
    target.mHasPayLayout = Utils.castView(view, R.id.has_take_layout, "field 'mHasPayLayout'", RelativeLayout.class);
    hasTakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hasTake();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotPayTxt = null;
    target.mNotPayImg = null;
    target.mNotPayLayout = null;
    target.mHasPayTxt = null;
    target.mHasPayImg = null;
    target.mHasPayLayout = null;
    target.mListView = null;

    // Removing the listeners drops the references to the activity held by the click handlers.
    notTakeView.setOnClickListener(null);
    notTakeView = null;
    hasTakeView.setOnClickListener(null);
    hasTakeView = null;
  }
}
