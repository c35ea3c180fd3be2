/*
 * Binds the views of a CleaningPay2Activity layout into its fields and attaches click handlers
 * that call its zfb, wx and submitOrder methods; unbind undoes both. The constructor must run on
 * the UI thread once the layout is inflated, and unbind may run only once per binding.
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

public class CleaningPay2Activity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; setting it to null marks the bindings as cleared.
   */
  private CleaningPay2Activity target;

  /**
   * These three views are kept only so unbind can detach their click listeners.
   */
  private View zfbPayView;
  private View wxPayView;
  private View payView;

  @UiThread
  public CleaningPay2Activity_ViewBinding(CleaningPay2Activity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleaningPay2Activity_ViewBinding(final CleaningPay2Activity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView; the string names the field in
    // that error.
    target.mAddressTxt = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'mAddressTxt'", TextView.class);
    target.mTimeTxt = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTxt'", TextView.class);
    target.mPrice1Txt = Utils.findRequiredViewAsType(source, R.id.price_1_tv, "field 'mPrice1Txt'", TextView.class);
    target.mPriceDesTxt = Utils.findRequiredViewAsType(source, R.id.price_des_tv, "field 'mPriceDesTxt'", TextView.class);
    target.mZfbPayImg = Utils.findRequiredViewAsType(source, R.id.zfb_pay_img, "field 'mZfbPayImg'", ImageView.class);
    // A missing view throws at bind time, naming the method in the message.
    View view = Utils.findRequiredView(source, R.id.zfb_rl, "method 'zfb'");
    zfbPayView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // runs zfb once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zfb();
      }
    });
    target.mWxPayImg = Utils.findRequiredViewAsType(source, R.id.wx_pay_img, "field 'mWxPayImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wx_rl, "method 'wx'");
    wxPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wx();
      }
    });
    target.mTotalPriceTxt = Utils.findRequiredViewAsType(source, R.id.total_price_txt, "field 'mTotalPriceTxt'", TextView.class);
    // A text view, not a button, starts the order submission.
    view = Utils.findRequiredView(source, R.id.pay_txt, "method 'submitOrder'");
    payView = view;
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
    CleaningPay2Activity target = this.target;
    // A second unbind fails here instead of hitting the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressTxt = null;
    target.mTimeTxt = null;
    target.mPrice1Txt = null;
    target.mPriceDesTxt = null;
    target.mZfbPayImg = null;
    target.mWxPayImg = null;
    target.mTotalPriceTxt = null;

    // Removing listeners drops the anonymous classes' references to target, so these views no
    // longer hold the activity.
    zfbPayView.setOnClickListener(null);
    zfbPayView = null;
    wxPayView.setOnClickListener(null);
    wxPayView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
