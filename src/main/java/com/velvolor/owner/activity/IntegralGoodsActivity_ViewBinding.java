/*
 * Connects IntegralGoodsActivity's fields to the views of its layout by id, and sends clicks on
 * submit_txt to its pay method. unbind undoes this once: it clears the fields, removes the
 * listener and drops the activity, and a second call throws.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class IntegralGoodsActivity_ViewBinding implements Unbinder {
  private IntegralGoodsActivity target;

  private View view2131689650;

  @UiThread
  public IntegralGoodsActivity_ViewBinding(IntegralGoodsActivity target) {
    // Searches the window's decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralGoodsActivity_ViewBinding(final IntegralGoodsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup finds the view by id and casts it to the given class. The text names
    // the field for the failure message.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'mImg'", ImageView.class);
    target.mIntegerTitleTxt = Utils.findRequiredViewAsType(source, R.id.integer_title, "field 'mIntegerTitleTxt'", TextView.class);
    target.mIntegerTxt = Utils.findRequiredViewAsType(source, R.id.integer_txt, "field 'mIntegerTxt'", TextView.class);
    target.mTimeLimitTxt = Utils.findRequiredViewAsType(source, R.id.time_limit_txt, "field 'mTimeLimitTxt'", TextView.class);
    target.mFlowTxt = Utils.findRequiredViewAsType(source, R.id.flow_txt, "field 'mFlowTxt'", TextView.class);
    target.mNoticeTxt = Utils.findRequiredViewAsType(source, R.id.notice_txt, "field 'mNoticeTxt'", TextView.class);
    target.mDetailTxt = Utils.findRequiredViewAsType(source, R.id.detail_txt, "field 'mDetailTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_txt, "method 'pay'");
    // The view is kept only so unbind can take the listener off it.
    view2131689650 = view;
    // The debouncing listener ignores taps that come too soon after the previous one before
    // calling pay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind is caught by the check above.
    this.target = null;

    target.mImg = null;
    target.mIntegerTitleTxt = null;
    target.mIntegerTxt = null;
    target.mTimeLimitTxt = null;
    target.mFlowTxt = null;
    target.mNoticeTxt = null;
    target.mDetailTxt = null;

    view2131689650.setOnClickListener(null);
    view2131689650 = null;
  }
}
