/*
 * Connects IntegralActivity's annotated fields and click methods to the views of its layout, and
 * later releases them. The constructor finds each required view by id and casts it to the field's
 * type. It then installs click listeners on integer_layout and rules_layout that call notice and
 * rules. unbind clears the fields and listeners and may run only once.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;
import com.velvolor.owner.widget.gridView.MyGridView;
import com.nordania.pulltorefresh.PullToRefreshScrollView;
import com.youth.banner.Banner;

public class IntegralActivity_ViewBinding implements Unbinder {
  private IntegralActivity target;

  private View view2131689886;

  private View view2131689887;

  @UiThread
  public IntegralActivity_ViewBinding(IntegralActivity target) {
    // With only the activity given, the window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralActivity_ViewBinding(final IntegralActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup carries text naming the field or method it serves, which is used when reporting
    // a missing or mistyped view.
    target.mBaseLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mBaseLayout'", LinearLayout.class);
    target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'mEmptyImg'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", PullToRefreshScrollView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mIntegralTxt = Utils.findRequiredViewAsType(source, R.id.integer_values_txt, "field 'mIntegralTxt'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.integer_grid_view, "field 'mGridView'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.integer_layout, "method 'notice'");
    // The view is kept so unbind can remove its listener again.
    view2131689886 = view;
    // DebouncingOnClickListener drops taps that follow too closely on one another before calling
    // notice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notice();
      }
    });
    view = Utils.findRequiredView(source, R.id.rules_layout, "method 'rules'");
    view2131689887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rules();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseLayout = null;
    target.mEmptyImg = null;
    target.mScrollView = null;
    target.mBanner = null;
    target.mIntegralTxt = null;
    target.mGridView = null;

    // Removing the listeners drops the references their anonymous classes hold to the activity.
    view2131689886.setOnClickListener(null);
    view2131689886 = null;
    view2131689887.setOnClickListener(null);
    view2131689887 = null;
  }
}
