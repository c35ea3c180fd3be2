/*
 * Looks up LoginActivity's views by id under a root view, assigns them to the activity's fields
 * and attaches its click handlers. Missing views or views of the wrong type fail at bind time with
 * the field or method named in the message. Each clickable view is kept in a field so unbind can
 * detach its listener. unbind also nulls the activity fields and may run only once.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

/**
 * Clicks are routed through DebouncingOnClickListener, which collapses rapid repeat taps into a
 * single call on the activity.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View mLayoutView;
  private View mSendCodeView;
  private View mLoginView;
  private View mQQLoginView;
  private View mWechatLoginView;
  private View mUserNoticeView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message when the view is absent or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    mLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mPhoneDeleteImg = Utils.findRequiredViewAsType(source, R.id.phone_delete_img, "field 'mPhoneDeleteImg'", ImageView.class);
    target.mPhoneLineView = Utils.findRequiredView(source, R.id.phone_line, "field 'mPhoneLineView'");
    target.mPhoneImg = Utils.findRequiredViewAsType(source, R.id.phone_img, "field 'mPhoneImg'", ImageView.class);
    target.mCodeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'mCodeEdit'", EditText.class);
    target.mCodeDeleteImg = Utils.findRequiredViewAsType(source, R.id.code_delete_img, "field 'mCodeDeleteImg'", ImageView.class);
    target.mCodeLineView = Utils.findRequiredView(source, R.id.code_line, "field 'mCodeLineView'");
    target.mCodeImg = Utils.findRequiredViewAsType(source, R.id.code_img, "field 'mCodeImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.send_code_txt, "field 'mSendCodeTxt' and method 'sendVerifyCode'");
    target.mSendCodeTxt = Utils.castView(view, R.id.send_code_txt, "field 'mSendCodeTxt'", TextView.class);
    mSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_txt, "field 'mSubmitTxt' and method 'login'");
    target.mSubmitTxt = Utils.castView(view, R.id.login_txt, "field 'mSubmitTxt'", TextView.class);
    mLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.mCk = Utils.findRequiredViewAsType(source, R.id.ck_select, "field 'mCk'", CheckBox.class);
    // qq_img, wechat_img and tv_user_notice have no field on the activity; they are kept here only
    // so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.qq_img, "method 'QQLogin'");
    mQQLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.QQLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_img, "method 'wechatLogin'");
    mWechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_notice, "method 'userNotice'");
    mUserNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userNotice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target right after this check makes a second unbind call throw.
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
    target.mCk = null;

    // Removing each listener drops its reference to the activity, so the views no longer keep it
    // reachable.
    mLayoutView.setOnClickListener(null);
    mLayoutView = null;
    mSendCodeView.setOnClickListener(null);
    mSendCodeView = null;
    mLoginView.setOnClickListener(null);
    mLoginView = null;
    mQQLoginView.setOnClickListener(null);
    mQQLoginView = null;
    mWechatLoginView.setOnClickListener(null);
    mWechatLoginView = null;
    mUserNoticeView.setOnClickListener(null);
    mUserNoticeView = null;
  }
}
