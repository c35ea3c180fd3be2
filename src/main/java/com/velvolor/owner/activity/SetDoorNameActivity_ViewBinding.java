/*
 * Binds SetDoorNameActivity's five annotated fields to views from its layout and routes clicks on
 * layout and save_txt to cancelKeyBoard and save. unbind clears the fields, removes those two
 * listeners and refuses to run twice. Construction must happen on the UI thread after
 * setContentView, as it does through ButterKnife.bind in onCreate.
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

public class SetDoorNameActivity_ViewBinding implements Unbinder {
  private SetDoorNameActivity target;

  /**
   * Kept only so unbind can detach the click listeners installed in the constructor.
   */
  private View layoutView;

  private View saveTxtView;

  @UiThread
  public SetDoorNameActivity_ViewBinding(SetDoorNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetDoorNameActivity_ViewBinding(final SetDoorNameActivity target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are split because the view both fills mLayout and gets a listener.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.nick_name_txt, "field 'mNameEdit'", EditText.class);
    target.mNameDeleteImg = Utils.findRequiredViewAsType(source, R.id.nick_name_delete_img, "field 'mNameDeleteImg'", ImageView.class);
    // A missing id or a view of another type makes the required lookup throw, naming the field.
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'mSwitchButton'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.save_txt, "field 'mSaveTxt' and method 'save'");
    target.mSaveTxt = Utils.castView(view, R.id.save_txt, "field 'mSaveTxt'", TextView.class);
    saveTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetDoorNameActivity target = this.target;
    // A repeated unbind throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mNameEdit = null;
    target.mNameDeleteImg = null;
    target.mSwitchButton = null;
    target.mSaveTxt = null;

    // The listeners capture target, so removing them keeps the views from holding the activity.
    layoutView.setOnClickListener(null);
    layoutView = null;
    saveTxtView.setOnClickListener(null);
    saveTxtView = null;
  }
}
