/*
 * Connects SetPhoneActivity's annotated fields and click methods to views found under a source
 * view, and releases them in unbind. The one-argument constructor looks views up from the
 * activity's decor view. Three clickable views are kept: view2131689641 for the background,
 * view2131690020 for send, and view2131690021 for submit. Each has a DebouncingOnClickListener
 * calling cancelKeyBoard, sendVerifyCode or submitPhone. The other four fields are assigned
 * directly and only nulled in unbind. After unbind, target is null and a second call throws
 * IllegalStateException.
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

public class SetPhoneActivity_ViewBinding implements Unbinder {
  private SetPhoneActivity target;

  private View view2131689641;

  private View view2131690020;

  private View view2131690021;

  @UiThread
  public SetPhoneActivity_ViewBinding(SetPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPhoneActivity_ViewBinding(final SetPhoneActivity target, View source) {
    this.target = target;

    View view;
    // If the view is missing, the lookup fails with an error naming the field and method in the
    // description string.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    view2131689641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    // These four views have no click handler, so they are looked up and cast in one step and not
    // kept for unbind.
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mDeletePhoneImg = Utils.findRequiredViewAsType(source, R.id.phone_delete_img, "field 'mDeletePhoneImg'", ImageView.class);
    target.mVerifyEdit = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'mVerifyEdit'", EditText.class);
    target.mVerify_delete_img = Utils.findRequiredViewAsType(source, R.id.verify_code_delete_img, "field 'mVerify_delete_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_verify_code_txt, "field 'mSendCodeTxt' and method 'sendVerifyCode'");
    target.mSendCodeTxt = Utils.castView(view, R.id.login_verify_code_txt, "field 'mSendCodeTxt'", TextView.class);
    view2131690020 = view;
    // Debouncing drops a repeat tap that lands before the previous click's reset, so send fires
    // once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.submitPhone, "field 'mSubmitTxt' and method 'submitPhone'");
    target.mSubmitTxt = Utils.castView(view, R.id.submitPhone, "field 'mSubmitTxt'", TextView.class);
    view2131690021 = view;
    // Submit gets the same debouncing, so a double tap opens a single confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPhoneActivity target = this.target;
    // target is cleared before the fields are, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mPhoneEdit = null;
    target.mDeletePhoneImg = null;
    target.mVerifyEdit = null;
    target.mVerify_delete_img = null;
    target.mSendCodeTxt = null;
    target.mSubmitTxt = null;

    // Detaches each stored listener before dropping the reference, so the views no longer hold the
    // activity.
    view2131689641.setOnClickListener(null);
    view2131689641 = null;
    view2131690020.setOnClickListener(null);
    view2131690020 = null;
    view2131690021.setOnClickListener(null);
    view2131690021 = null;
  }
}
