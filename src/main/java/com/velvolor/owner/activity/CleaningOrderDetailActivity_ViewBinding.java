/*
 * Binds CleaningOrderDetailActivity's layout. Nine text and layout views are copied into the
 * activity's fields, and taps on the done button go to submitOrder. unbind reverses this in the
 * same shape and nulls target first, so it can run only once and a repeat call throws.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class CleaningOrderDetailActivity_ViewBinding implements Unbinder {
  private CleaningOrderDetailActivity target;

  private View view2131690101;

  @UiThread
  public CleaningOrderDetailActivity_ViewBinding(CleaningOrderDetailActivity target) {
    // The search starts at the window's decor view, so binding must come after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleaningOrderDetailActivity_ViewBinding(final CleaningOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or has another type, and the message names
    // the field, so a layout change fails at bind time rather than later.
    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTxt'", TextView.class);
    target.mArriveTimeTxt = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mArriveTimeTxt'", TextView.class);
    target.mExpectTimeTxt = Utils.findRequiredViewAsType(source, R.id.expect_time_tv, "field 'mExpectTimeTxt'", TextView.class);
    target.mAddressTxt = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'mAddressTxt'", TextView.class);
    target.mServerTimeLayout = Utils.findRequiredViewAsType(source, R.id.servertime_layout, "field 'mServerTimeLayout'", LinearLayout.class);
    target.mServerTimeTxt = Utils.findRequiredViewAsType(source, R.id.servertime_tv, "field 'mServerTimeTxt'", TextView.class);
    target.mExpectedPriceTxt = Utils.findRequiredViewAsType(source, R.id.expected_price_tv, "field 'mExpectedPriceTxt'", TextView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    target.mTotalPriceTxt = Utils.findRequiredViewAsType(source, R.id.total_price_txt, "field 'mTotalPriceTxt'", TextView.class);
    // The done button is kept in view2131690101 only so unbind can detach its listener. Its
    // debouncing wrapper lets a double tap submit once.
    view = Utils.findRequiredView(source, R.id.done_txt, "method 'submitOrder'");
    view2131690101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CleaningOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTxt = null;
    target.mArriveTimeTxt = null;
    target.mExpectTimeTxt = null;
    target.mAddressTxt = null;
    target.mServerTimeLayout = null;
    target.mServerTimeTxt = null;
    target.mExpectedPriceTxt = null;
    target.mBottomLayout = null;
    target.mTotalPriceTxt = null;

    // Removing the listener drops the reference to the activity that the view held through it.
    view2131690101.setOnClickListener(null);
    view2131690101 = null;
  }
}
