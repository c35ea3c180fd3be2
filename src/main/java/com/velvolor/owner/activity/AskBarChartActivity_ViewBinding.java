/*
 * Connects AskBarChartActivity to its layout. The constructor finds the required base layout and
 * empty-state image in the source view and assigns them to the activity's fields. unbind clears
 * both fields and throws if it is called a second time.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class AskBarChartActivity_ViewBinding implements Unbinder {
  private AskBarChartActivity target;

  @UiThread
  public AskBarChartActivity_ViewBinding(AskBarChartActivity target) {
    // With no source view given, the lookup uses the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskBarChartActivity_ViewBinding(AskBarChartActivity target, View source) {
    this.target = target;

    target.mBaseLayout = Utils.findRequiredViewAsType(source, R.id.base_layout, "field 'mBaseLayout'", LinearLayout.class);
    target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'mEmptyImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskBarChartActivity target = this.target;
    // target is nulled on the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseLayout = null;
    target.mEmptyImg = null;
  }
}
