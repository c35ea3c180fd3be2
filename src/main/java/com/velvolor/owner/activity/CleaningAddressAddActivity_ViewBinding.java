/*
 * Connects CleaningAddressAddActivity's view fields to the views of an address-entry layout and
 * routes taps on five of them to the activity's methods, then reverses both in unbind. The
 * constructor finds every required view under a given root, casts it to the field's declared type
 * and assigns it into the target's fields. Views that also get a click listener are kept in this
 * object's own fields as well. Create the binding once the layout is in place and unbind it
 * exactly once, since a second unbind throws.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;
import com.velvolor.owner.widget.likeWechatSwitchButton.SwitchButton;

public class CleaningAddressAddActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its already-cleared marker.
   */
  private CleaningAddressAddActivity target;

  /**
   * Each of these view fields keeps a view that got a click listener, so unbind can detach it
   * without finding the view again.
   */
  private View view2131689641;

  private View view2131689703;

  private View view2131689704;

  private View view2131689646;

  private View view2131689650;

  @UiThread
  public CleaningAddressAddActivity_ViewBinding(CleaningAddressAddActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleaningAddressAddActivity_ViewBinding(final CleaningAddressAddActivity target,
      View source) {
    this.target = target;

    View view;
    // Found and cast in two steps because the same view is stored on the target and also receives
    // a listener; the quoted description only builds the error message when the view is missing or
    // of the wrong type.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    view2131689641 = view;
    // ButterKnife's debouncing listener shares one enabled flag across all such listeners, so taps
    // landing on these views in the same frame run at most one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    // Views with no listener are found and cast in one call and are not kept here, since unbind
    // only has to null the target's field.
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEdit'", EditText.class);
    target.mNameDeleteImg = Utils.findRequiredViewAsType(source, R.id.name_delete_img, "field 'mNameDeleteImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sex_women, "field 'mSexWomen' and method 'selectWomen'");
    target.mSexWomen = Utils.castView(view, R.id.sex_women, "field 'mSexWomen'", TextView.class);
    view2131689703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectWomen();
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_man, "field 'mSexMan' and method 'selectMan'");
    target.mSexMan = Utils.castView(view, R.id.sex_man, "field 'mSexMan'", TextView.class);
    view2131689704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMan();
      }
    });
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mPhoneDeleteImg = Utils.findRequiredViewAsType(source, R.id.phone_delete_img, "field 'mPhoneDeleteImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.province_edit, "field 'mProvinceEdit' and method 'selectArea'");
    target.mProvinceEdit = Utils.castView(view, R.id.province_edit, "field 'mProvinceEdit'", EditText.class);
    view2131689646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectArea();
      }
    });
    target.mProvinceDeleteImg = Utils.findRequiredViewAsType(source, R.id.province_delete_img, "field 'mProvinceDeleteImg'", ImageView.class);
    target.mAddressEdit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'mAddressEdit'", EditText.class);
    target.mAddressDeleteImg = Utils.findRequiredViewAsType(source, R.id.address_delete_img, "field 'mAddressDeleteImg'", ImageView.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'mSwitchButton'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.submit_txt, "field 'mSubmitTxt' and method 'submit'");
    target.mSubmitTxt = Utils.castView(view, R.id.submit_txt, "field 'mSubmitTxt'", TextView.class);
    view2131689650 = view;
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
    CleaningAddressAddActivity target = this.target;
    // The target is read and cleared before any other work, so a repeated call hits the null check
    // and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mNameEdit = null;
    target.mNameDeleteImg = null;
    target.mSexWomen = null;
    target.mSexMan = null;
    target.mPhoneEdit = null;
    target.mPhoneDeleteImg = null;
    target.mProvinceEdit = null;
    target.mProvinceDeleteImg = null;
    target.mAddressEdit = null;
    target.mAddressDeleteImg = null;
    target.mSwitchButton = null;
    target.mSubmitTxt = null;

    // Each listener is an anonymous class holding the activity, so removing it stops the views
    // from keeping the activity reachable after unbind.
    view2131689641.setOnClickListener(null);
    view2131689641 = null;
    view2131689703.setOnClickListener(null);
    view2131689703 = null;
    view2131689704.setOnClickListener(null);
    view2131689704 = null;
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
    view2131689650.setOnClickListener(null);
    view2131689650 = null;
  }
}
