/*
 * Looks up WeiDetailActivity's bill views under a root view, stores them in the activity's fields
 * and sends clicks on pay_txt to payDialog, then undoes both in unbind. Every lookup goes through
 * ButterKnife's Utils, which throws if an id is missing or the view is not of the requested class,
 * so the layout must define all fifteen ids. Only the pay view is kept in this object, since it
 * alone carries a listener that unbind must remove.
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

public class WeiDetailActivity_ViewBinding implements Unbinder {
  private WeiDetailActivity target;

  private View mPayClickView;

  @UiThread
  public WeiDetailActivity_ViewBinding(WeiDetailActivity target) {
    // Searches the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeiDetailActivity_ViewBinding(final WeiDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyImg'", ImageView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.base_layout, "field 'mRootLayout'", LinearLayout.class);
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", ImageView.class);
    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTxt'", TextView.class);
    target.mPhoneTxt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneTxt'", TextView.class);
    target.mAddressTxt = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressTxt'", TextView.class);
    target.mYearTxt = Utils.findRequiredViewAsType(source, R.id.year, "field 'mYearTxt'", TextView.class);
    target.mMonthTxt = Utils.findRequiredViewAsType(source, R.id.month, "field 'mMonthTxt'", TextView.class);
    target.mMonthPriceTxt = Utils.findRequiredViewAsType(source, R.id.month_price, "field 'mMonthPriceTxt'", TextView.class);
    target.mOnePriceTxt = Utils.findRequiredViewAsType(source, R.id.one_price, "field 'mOnePriceTxt'", TextView.class);
    target.mTotalPriceTxt = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'mTotalPriceTxt'", TextView.class);
    target.mClearImg = Utils.findRequiredViewAsType(source, R.id.clear_img, "field 'mClearImg'", ImageView.class);
    // pay_txt is both a field and the click target: it is found once, cast to TextView for
    // mPayTxt, and kept in mPayClickView.
    view = Utils.findRequiredView(source, R.id.pay_txt, "field 'mPayTxt' and method 'payDialog'");
    target.mPayTxt = Utils.castView(view, R.id.pay_txt, "field 'mPayTxt'", TextView.class);
    mPayClickView = view;
    // The debouncing listener drops a quick repeat click, so one fast double tap does not open the
    // pay dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payDialog();
      }
    });
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", LinearLayout.class);
    target.mInfoTxt = Utils.findRequiredViewAsType(source, R.id.info_txt, "field 'mInfoTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before anything else makes a second unbind throw on the null check rather
    // than run again.
    WeiDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyImg = null;
    target.mRootLayout = null;
    target.mHeadImg = null;
    target.mNameTxt = null;
    target.mPhoneTxt = null;
    target.mAddressTxt = null;
    target.mYearTxt = null;
    target.mMonthTxt = null;
    target.mMonthPriceTxt = null;
    target.mOnePriceTxt = null;
    target.mTotalPriceTxt = null;
    target.mClearImg = null;
    target.mPayTxt = null;
    target.mInfoLayout = null;
    target.mInfoTxt = null;

    // Removed through the saved view because the target's mPayTxt is already null; this drops the
    // listener's reference to the activity.
    mPayClickView.setOnClickListener(null);
    mPayClickView = null;
  }
}
