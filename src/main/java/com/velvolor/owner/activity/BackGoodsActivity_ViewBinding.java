/*
 * Connects BackGoodsActivity to its layout. The constructor finds the goods list, total, order
 * number and the two edit fields in the source view and assigns them to the activity. It also
 * wires the submit text to call submit through a debouncing click listener. unbind clears every
 * field, detaches the listener, and throws if it is called a second time.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class BackGoodsActivity_ViewBinding implements Unbinder {
  private BackGoodsActivity target;

  private View submitView;

  @UiThread
  public BackGoodsActivity_ViewBinding(BackGoodsActivity target) {
    // With no source view given, the lookup runs over the window's decor view, so setContentView
    // must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackGoodsActivity_ViewBinding(final BackGoodsActivity target, View source) {
    this.target = target;

    target.mGoodsLayout = Utils.findRequiredViewAsType(source, R.id.goods_layout, "field 'mGoodsLayout'", LinearLayout.class);
    target.totalPriceTxt = Utils.findRequiredViewAsType(source, R.id.shop_total_money_txt, "field 'totalPriceTxt'", TextView.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.mOrderEdit = Utils.findRequiredViewAsType(source, R.id.order_edit, "field 'mOrderEdit'", EditText.class);
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'mContentEdit'", EditText.class);
    // The submit text is bound only as a click target, not stored as a field on the activity; the
    // view is kept here so unbind can detach its listener.
    View view = Utils.findRequiredView(source, R.id.submit_txt, "method 'submit'");
    submitView = view;
    // The debouncing listener forwards a click to submit through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BackGoodsActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsLayout = null;
    target.totalPriceTxt = null;
    target.orderNo = null;
    target.mOrderEdit = null;
    target.mContentEdit = null;

    // Removing the listener stops a late tap from calling submit on the unbound activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
