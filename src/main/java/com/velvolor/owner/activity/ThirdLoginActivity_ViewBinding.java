/*
 * Looks up ThirdLoginActivity's views under a root view, stores them in the activity's fields, and
 * sends clicks on three of them to cancelKeyBoard, sendVerifyCode and login. Every lookup goes
 * through ButterKnife's Utils, which throws if an id is absent or the view has the wrong class, so
 * the layout must contain every id used here. The three clickable views are also kept in this
 * object, so unbind can still detach their listeners after the target's fields are nulled. unbind
 * may run once per binding, and a second call throws.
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

public class ThirdLoginActivity_ViewBinding implements Unbinder {
  private ThirdLoginActivity target;

  private View mLayoutClickView;

  private View mSendCodeClickView;

  private View mSubmitClickView;

  @UiThread
  public ThirdLoginActivity_ViewBinding(ThirdLoginActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set;
    // otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdLoginActivity_ViewBinding(final ThirdLoginActivity target, View source) {
    this.target = target;

    View view;
    // This one view is both the mLayout field and the click target, so it is found once and then
    // cast separately; the description string names both for the failure message.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    mLayoutClickView = view;
    // The debouncing listener drops a quick repeat click, so a double tap does not call
    // cancelKeyBoard twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mPhoneDeleteImg = Utils.findRequiredViewAsType(source, R.id.phone_delete_img, "field 'mPhoneDeleteImg'", ImageView.class);
    // Kept as a plain View with no cast, so any view class at phone_line is accepted.
    target.mPhoneLineView = Utils.findRequiredView(source, R.id.phone_line, "field 'mPhoneLineView'");
    target.mPhoneImg = Utils.findRequiredViewAsType(source, R.id.phone_img, "field 'mPhoneImg'", ImageView.class);
    target.mCodeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'mCodeEdit'", EditText.class);
    target.mCodeDeleteImg = Utils.findRequiredViewAsType(source, R.id.code_delete_img, "field 'mCodeDeleteImg'", ImageView.class);
    target.mCodeLineView = Utils.findRequiredView(source, R.id.code_line, "field 'mCodeLineView'");
    target.mCodeImg = Utils.findRequiredViewAsType(source, R.id.code_img, "field 'mCodeImg'", ImageView.class);
    // Same pattern as the layout: one lookup feeds the mSendCodeTxt field and the sendVerifyCode
    // click.
    view = Utils.findRequiredView(source, R.id.send_code_txt, "field 'mSendCodeTxt' and method 'sendVerifyCode'");
    target.mSendCodeTxt = Utils.castView(view, R.id.send_code_txt, "field 'mSendCodeTxt'", TextView.class);
    mSendCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_txt, "field 'mSubmitTxt' and method 'login'");
    target.mSubmitTxt = Utils.castView(view, R.id.login_txt, "field 'mSubmitTxt'", TextView.class);
    mSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target first makes a repeated unbind fail on the null check instead of
    // touching fields that are already cleared.
    ThirdLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mPhoneEdit = null;
    target.mPhoneDeleteImg = null;
    target.mPhoneLineView = null;
    target.mPhoneImg = null;
    target.mCodeEdit = null;
    target.mCodeDeleteImg = null;
    target.mCodeLineView = null;
    target.mCodeImg = null;
    target.mSendCodeTxt = null;
    target.mSubmitTxt = null;

    // Listeners are removed through the views saved in this object, because the target's fields
    // were just set to null; the views then no longer hold listeners that reference the activity.
    mLayoutClickView.setOnClickListener(null);
    mLayoutClickView = null;
    mSendCodeClickView.setOnClickListener(null);
    mSendCodeClickView = null;
    mSubmitClickView.setOnClickListener(null);
    mSubmitClickView = null;
  }
}
