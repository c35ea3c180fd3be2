/*
 * Binds ConstantDetailActivity's seven image and text fields to its layout and sends clicks on
 * spike_img and phone_img to spike and callPhone, then reverses this in unbind. No field on the
 * activity holds the two clickable views, so this object keeps them in order to remove their
 * listeners later. unbind may be called only once, and a second call throws.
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

public class ConstantDetailActivity_ViewBinding implements Unbinder {
  private ConstantDetailActivity target;

  private View view2131689689;

  private View view2131689800;

  @UiThread
  public ConstantDetailActivity_ViewBinding(ConstantDetailActivity target) {
    // Uses the window's decor view as the root searched for every id, so the content view must be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConstantDetailActivity_ViewBinding(final ConstantDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", ImageView.class);
    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'mNameTxt'", TextView.class);
    target.mWorkNoTxt = Utils.findRequiredViewAsType(source, R.id.work_no_txt, "field 'mWorkNoTxt'", TextView.class);
    target.mRegionTxt = Utils.findRequiredViewAsType(source, R.id.region_txt, "field 'mRegionTxt'", TextView.class);
    target.mPhoneTxt = Utils.findRequiredViewAsType(source, R.id.phone_txt, "field 'mPhoneTxt'", TextView.class);
    target.mStatusTxt = Utils.findRequiredViewAsType(source, R.id.status_txt, "field 'mStatusTxt'", TextView.class);
    target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", TextView.class);
    // The description names only the method because no activity field receives this view; it is
    // looked up just to attach the listener.
    view = Utils.findRequiredView(source, R.id.spike_img, "method 'spike'");
    view2131689689 = view;
    // Debounced, so a second rapid tap is ignored while the first is still being handled, and only
    // one user lookup is started.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.spike();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_img, "method 'callPhone'");
    view2131689800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and nulled first; that null is what makes a repeated unbind throw.
    ConstantDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadImg = null;
    target.mNameTxt = null;
    target.mWorkNoTxt = null;
    target.mRegionTxt = null;
    target.mPhoneTxt = null;
    target.mStatusTxt = null;
    target.mContentTxt = null;

    // Listeners are detached so these views no longer reach the activity through the anonymous
    // listener classes, and then the views are released.
    view2131689689.setOnClickListener(null);
    view2131689689 = null;
    view2131689800.setOnClickListener(null);
    view2131689800 = null;
  }
}
